/*
 * Builds the linear horizontal translate animation used for scrolling barrage text, timed by
 * distance relative to screen width, and keeps the view at its end position afterwards.
 */
package com.dramevel.salelivechat.barrage.animation;

import android.content.Context;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.dramevel.chat.BarrageModule.util.ScreenUtils;

public class AnimationFactory {
    public static Animation createScrollAnimation(Context context, int from, int to) {
        TranslateAnimation ta = new TranslateAnimation(from, to, 0.0f, 0.0f);

        // 移动一个屏幕宽度耗时 5 秒
        long duration = (long) ((Math.abs(to - from) * 1.0f / ScreenUtils.getScreenWidth(context)) * 5000.0f);
        Log.i("duration", "duration  = " + duration);
        ta.setDuration(duration);

        ta.setInterpolator(new LinearInterpolator());
        ta.setFillAfter(true);
        return ta;
    }
}
