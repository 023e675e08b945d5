/*
 * Builds a linear horizontal TranslateAnimation whose duration scales with the distance travelled,
 * so every barrage moves at the same speed.
 */
package com.dramevel.chat.BarrageModule.util;

import android.content.Context;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class AnimationFactory {

    public static Animation createScrollAnimation(Context context, int fromX, int toX) {
        AppMethodBeat.i(40424);
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX,0,0);

        // 时长与滚动距离占屏幕宽度的比例成正比
        long duration = (long) ((Math.abs(toX - fromX)*1.0f / ScreenUtils.getScreenWidth(context))*3600);
        Log.i("duration","duration  = " + duration);
        translateAnimation.setDuration(duration);

        translateAnimation.setInterpolator(new LinearInterpolator());
        // Keeps the view at its final off-screen position until its owner removes it.
        translateAnimation.setFillAfter(true);

        AppMethodBeat.o(40424);
        return translateAnimation;
    }
}
