/*
 * Shows a +1 view, inflated from view_praiseplusoneanim, that fades in and back out after a
 * praise. playAnim first calls stopAnim to reset any earlier run, makes the layout visible, then
 * plays a one-second alpha rise followed by a two-second alpha fall. stopAnim does nothing until
 * playAnim has built a set at least once.
 */
package com.dramevel.koo_main.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.dramevel.koo_main.R;
import com.dramevel.koo_main.view.BaseLayout;

/**
 * 点赞时的 +1 动画
 */
public class PraisePlusOneAnim extends BaseLayout {

    /**
     * Label inside the inflated layout, looked up by the plusOne_tv id in initView.
     */
    private View mPlusOnewView;
    /**
     * Null until the first playAnim, and stopAnim uses that null to tell that nothing has run yet;
     * each playAnim replaces it with a new set.
     */
    private AnimatorSet animatorAllSet = null;

    public PraisePlusOneAnim(Context context) {
        super(context);
    }

    public PraisePlusOneAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraisePlusOneAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_praiseplusoneanim;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mPlusOnewView = bindViewId(R.id.plusOne_tv);
    }

    /**
     * 开始执行动画
     */
    public void playAnim() {
        // 先恢复原状
        stopAnim();

        // Both points are taken from the view's current position, so the start point keeps the
        // view where it already is.
        Point startPoint = getStartPoint();
        Point endPoint = getEndPoint();

        setVisibility(VISIBLE);
        this.setX(startPoint.x);
        this.setY(startPoint.y);

        // 点的坐标移动动画
        ObjectAnimator animX = ObjectAnimator.ofFloat(this,
                "translationX", startPoint.x, endPoint.x);
        ObjectAnimator animY = ObjectAnimator.ofFloat(this,
                "translationY", startPoint.y, endPoint.y);
        animX.setDuration(4 * 1000);
        animY.setDuration(4 * 1000);

        // 点的透明动画
        ObjectAnimator animOpa = ObjectAnimator.ofFloat(this,
                "alpha", 0f, 1f, 1f);
        // Keyframes 0, 1, 1 spread over 1000 ms reach full opacity at 500 ms and hold it; the fall
        // below goes 1, 0, 0 over 2000 ms and reaches zero at 1000 ms.
        animOpa.setDuration(1 * 1000);

        ObjectAnimator animOpaBack = ObjectAnimator.ofFloat(this,
                "alpha", 1f, 0f, 0f);
        animOpaBack.setDuration(2 * 1000);

        animatorAllSet = new AnimatorSet();
        // The 1 s fade-in runs first, then the 2 s fade-out.
        animatorAllSet.playSequentially(animOpa, animOpaBack);
        animatorAllSet.start();
    }

    /**
     * 还原动画
     */
    public void stopAnim() {
        // Before the first playAnim there is no set, so visibility and alpha are left as they are.
        if (animatorAllSet != null) {
            this.setVisibility(INVISIBLE);
            this.setAlpha(0);
            animatorAllSet.cancel();
        }
    }

    /**
     * 获取开始动画的起始点
     */
    public Point getStartPoint() {
        Point point = new Point();
        point.x = (int) getX();
        point.y = (int) getY();
        return point;
    }

    public Point getEndPoint() {
        Point point = new Point();
        point.x = (int) getX();
        // Same x, 1000 px further down than the current y.
        point.y = (int) getY() + 1000;
        return point;
    }
}
