/*
 * Animates whiteboard shapes and the laser pointer toward positions taken from string-valued
 * models, and supplies small measuring and scaling helpers for the drawing view. myMoveTo and
 * xyMoveTo build one ValueAnimator per coordinate. Every animator writes its value back into the
 * shared LineInfo or LaserPenLocation and invalidates the DrawImageView, so the view redraws from
 * those objects as the values change. The two duration fields are instance state that only
 * myMoveTo sets and xyMoveTo reads, so laser timing depends on the last myMoveTo call on the same
 * instance. The static ratio helpers read image sizes kept in PublicData, which must already be
 * filled in.
 */
package com.example.whiteboard.utils;

import android.animation.ValueAnimator;
import android.view.View;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LaserPenLocation;
import com.example.whiteboard.module.LaserPenModle;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.view.DrawImageView;

import java.util.List;

public class DrawPaintImageUtil
{
    /**
     * Duration in milliseconds for shape moves; myMoveTo resets it to 2000 or 1 on every call
     * before building animators.
     */
    private int ANIMATIONTIME = 2000;

    /**
     * Duration in milliseconds for laser pointer moves, read by xyMoveTo; it stays 1000 until a
     * myMoveTo call without animation sets it to 1.
     */
    private int ANIMATIONTIME_LASERPEN = 1000;

    /**
     * 描述：以动画方式将lineInfo过渡到图形的新位置和大小.
     *
     * @param modle the modle
     */
    public void myMoveTo(PaintDataModle modle, LineInfo lineInfo, DrawImageView drawImageView)
    {

        // A 1 ms duration still goes through the same animators and listeners, so the end values
        // are written and redrawn the same way as an animated move, only almost at once.
        if (modle.isNeedAnimation())
        {
            ANIMATIONTIME = 2000;
            ANIMATIONTIME_LASERPEN = 1000;
        }
        else
        {
            ANIMATIONTIME = 1;
            ANIMATIONTIME_LASERPEN = 1;
        }
        // Shapes whose factory ID contains this text are animated by radius and centre; every
        // other shape is animated by its bounding rectangle.
        if (modle.getSharpBean().getFactoryID().contains("WBCircleShapeFactory"))
        {
            double fromR = Double.valueOf(lineInfo.getDrawR());
            double fromX = Double.valueOf(lineInfo.getDrawX());
            double fromY = Double.valueOf(lineInfo.getDrawY());
            Double boxX = Double.valueOf(modle.getSharpBean().getX());
            Double boxY = Double.valueOf(modle.getSharpBean().getY());
            Double boxWidth = Double.valueOf(modle.getSharpBean().getWidth());

            Double boxHeight = Double.valueOf(modle.getSharpBean().getHeight());

            // The circle target is fitted to the box by width only: for x 10, y 20, width 100 and
            // height 60 the radius goes to 50 and the centre to (60, 50), so the height only moves
            // centerY.
            float rTo = (float) (boxWidth / 2);
            float centerX = (float) (boxX + boxWidth / 2);
            float centerY = (float) (boxY + boxHeight / 2);

            // Radius, x and y each get their own animator with the same duration; each listener
            // writes one field of lineInfo and requests a redraw.
            ValueAnimator rAnim = ValueAnimator.ofFloat((float) fromR, rTo);
            rAnim.setDuration(ANIMATIONTIME);
            rAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float value = (float) animation.getAnimatedValue();
                    lineInfo.setDrawR(value);
                    drawImageView.invalidate();
                }
            });

            ValueAnimator xAnim = ValueAnimator.ofFloat((float) fromX, centerX);
            xAnim.setDuration(ANIMATIONTIME);
            xAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float value = (float) animation.getAnimatedValue();
                    lineInfo.setDrawX(value);
                    drawImageView.invalidate();
                }
            });

            ValueAnimator yAnim = ValueAnimator.ofFloat((float) fromY, centerY);
            yAnim.setDuration(ANIMATIONTIME);
            yAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float value = (float) animation.getAnimatedValue();
                    lineInfo.setDrawY(value);
                    drawImageView.invalidate();
                }
            });

            // Started back to back with equal durations, the three animators progress together, so
            // radius and centre reach their targets at the same moment.
            rAnim.start();
            xAnim.start();
            yAnim.start();

        }
        else
        {
            // The rectangle branch starts from lineInfo's current base rectangle, and its targets
            // are parsed from strings by getStrToFloat, so a non-numeric value throws before any
            // animator is created.
            float fromX = lineInfo.getBaseRectX();
            float fromY = lineInfo.getBaseRectY();
            float fromWidth = lineInfo.getBaseRectWidth();
            float fromHeight = lineInfo.getBaseRectHeight();

            // These hold the target X, Y, width and height in that order; each animator below
            // pairs the old rectangle field with the matching target.
            float toX = getStrToFloat(modle.getSharpBean().getX());
            float toY = getStrToFloat(modle.getSharpBean().getY());
            float toWidth = getStrToFloat(modle.getSharpBean().getWidth());
            float toHeight = getStrToFloat(modle.getSharpBean().getHeight());

            ValueAnimator xAnim = ValueAnimator.ofFloat(fromX, toX);
            xAnim.setDuration(ANIMATIONTIME);
            xAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float value = (float) animation.getAnimatedValue();
                    lineInfo.setBaseRectX(value);
                    drawImageView.invalidate();
                }
            });

            ValueAnimator yAnim = ValueAnimator.ofFloat(fromY, toY);
            yAnim.setDuration(ANIMATIONTIME);
            yAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float value = (float) animation.getAnimatedValue();
                    lineInfo.setBaseRectY(value);
                    drawImageView.invalidate();
                }
            });

            ValueAnimator widthAnim = ValueAnimator.ofFloat(fromWidth, toWidth);
            widthAnim.setDuration(ANIMATIONTIME);
            widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float value = (float) animation.getAnimatedValue();
                    lineInfo.setBaseRectWidth(value);
                    drawImageView.invalidate();
                }
            });

            ValueAnimator heightAnim = ValueAnimator.ofFloat(fromHeight, toHeight);
            heightAnim.setDuration(ANIMATIONTIME);
            heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float value = (float) animation.getAnimatedValue();
                    lineInfo.setBaseRectHeight(value);
                    drawImageView.invalidate();
                }
            });

            // All four start together with the same duration, so position and size change in step
            // and finish together.
            xAnim.start();
            yAnim.start();
            widthAnim.start();
            heightAnim.start();

        }

    }

    /**
     * Moves the laser pointer from the first list entry to the second; entries past the second are
     * ignored, and an empty list leaves the location untouched.
     */
    public void xyMoveTo(LaserPenLocation laserPenLocation, List<LaserPenModle> laserPenModleList, DrawImageView drawImageView)
    {
        if (laserPenModleList.size() == 0)
        {
            return;
        }
        if (laserPenModleList.size() == 1)
        {
            // With one entry the coordinate strings are copied as they are and the pointer jumps
            // there without animating.
            laserPenLocation.setLaserPenX(laserPenModleList.get(0).getX());
            laserPenLocation.setLaserPenY(laserPenModleList.get(0).getY());
            drawImageView.invalidate();
        }
        else
        {
            // Coordinates are parsed to floats only for the animation; the listeners store them
            // back as strings through String.valueOf, so a frame value of 12.5 is stored as the
            // string 12.5.
            float fromX = getStrToFloat(laserPenModleList.get(0).getX());
            float fromY = getStrToFloat(laserPenModleList.get(0).getY());
            float toX = getStrToFloat(laserPenModleList.get(1).getX());
            float toY = getStrToFloat(laserPenModleList.get(1).getY());

            ValueAnimator xAnim = ValueAnimator.ofFloat(fromX, toX);
            // Uses ANIMATIONTIME_LASERPEN as last set by myMoveTo, so a non-animated shape move
            // also makes later laser moves on this instance near-instant.
            xAnim.setDuration(ANIMATIONTIME_LASERPEN);
            xAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float value = (float) animation.getAnimatedValue();
                    laserPenLocation.setLaserPenX(String.valueOf(value));
                    drawImageView.invalidate();
                }
            });

            ValueAnimator yAnim = ValueAnimator.ofFloat(fromY, toY);
            yAnim.setDuration(ANIMATIONTIME_LASERPEN);
            yAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float value = (float) animation.getAnimatedValue();
                    laserPenLocation.setLaserPenY(String.valueOf(value));
                    drawImageView.invalidate();
                }
            });


            xAnim.start();
            yAnim.start();

        }

    }

    /**
     * Returns the spec size for EXACTLY and AT_MOST alike; UNSPECIFIED matches no case and yields
     * 0.
     */
    public static int measureWidth(int widthMeasureSpec)
    {
        int specMode = View.MeasureSpec.getMode(widthMeasureSpec);//获取测量模式
        int specSize = View.MeasureSpec.getSize(widthMeasureSpec);//获取规格大小(length)
        int result = 0;//保存最终结果
        switch (specMode)
        {
            case View.MeasureSpec.EXACTLY://精确值或match_parent,这时候view的实际大小=父view剩余的大小
                result = specSize;//true size
                break;
            case View.MeasureSpec.AT_MOST://wrap_content,到多大是多大，但是不能超过父view
                result = specSize;//true size
                break;
        }
        return result;
    }

    /**
     * Same rule as measureWidth applied to the height spec: the given size for EXACTLY or AT_MOST,
     * 0 for UNSPECIFIED.
     */
    public static int measureHeight(int heightMeasureSpec)
    {
        int specMode = View.MeasureSpec.getMode(heightMeasureSpec);//获取测量模式
        int specSize = View.MeasureSpec.getSize(heightMeasureSpec);//获取规格大小(length)
        int result = 0;//保存最终数值
        switch (specMode)
        {
            case View.MeasureSpec.EXACTLY://具体数值或match_parent,这时候size就是父view剩余的最大尺寸
                result = specSize;
                break;
            case View.MeasureSpec.AT_MOST://wrap_content,自适应大小，但是不能超过父view
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * True when the view's width-to-height ratio is below the image's width-to-height ratio from
     * PublicData. If imageTrueHeight is 0 the ratio is infinite or NaN.
     */
    public static boolean isWidthFull(int viewHeight, int viewWidth)
    {
        // Height comes before width in the arguments. Example: a 1000x500 view has ratio 2.0 and a
        // 1600x600 image about 2.67, so the result is true; a viewHeight of 0 with a positive
        // width makes the view ratio infinite and the result false.
        boolean isWidthFull = false;
        double shownHeight = viewHeight;
        double shownWidth = viewWidth;
        double imageWidth = PublicData.imageTrueWidth;
        double imageHeight = PublicData.imageTrueHeight;
        double recordingBt = imageWidth / imageHeight;
        if ((shownWidth / shownHeight) < recordingBt)
        {
            isWidthFull = true;
        }
        return isWidthFull;
    }


    /**
     * 描述：String类型转float.
     *
     * @param dx the dx
     * @return the float
     */
    public float getStrToFloat(String dx)
    {

        // Parses through Double and narrows to float, so very large values become infinity and
        // long decimals lose precision; a null or non-numeric string throws.
        double dd = Double.valueOf(dx);
        return (float) dd;
    }

    /**
     * 描述：在原x的基础上，乘以倍率，再加上新的x即为最终的x.
     *
     * @param x       the x
     * @param changeX the change x
     * @param beiLv   the bei lv
     * @return the point x
     */
    public float getPointX(float x, String changeX, float beiLv)
    {
        // Example: x 10, changeX 5 and beiLv 2 give 10 + 2 * 5 = 20; the product is formed in
        // double before the cast to float.
        return (float) (x + beiLv * Double.valueOf(changeX));
    }

    /**
     * 描述：在原y的基础上，乘以倍率，再加上新的y即为最终的y.
     *
     * @param y       the y
     * @param changeY the change y
     * @param beiLv   the bei lv
     * @return the point y
     */
    public float getPointY(float y, String changeY, float beiLv)
    {
        // Same rule as getPointX on the y axis: y 4, changeY -3 and beiLv 0.5 give 2.5.
        return (float) (y + beiLv * Double.valueOf(changeY));
    }

    /**
     * The scale is the display width over the true width when the true width is larger, otherwise
     * the display height over the true height.
     */
    public double getChangeSize()
    {
        // Example: a true size of 2000x1000 with PublicData.imageWidth 1000 gives 0.5; square and
        // portrait images take the height branch, since equal sides fail the width test.
        float trueHeight = PublicData.imageTrueHeight;
        float trueWidth = PublicData.imageTrueWidth;
        double changeSize = 0;
        if (trueWidth > trueHeight)
        {
            changeSize = PublicData.imageWidth / trueWidth;
        }
        else
        {
            changeSize = Double.valueOf(PublicData.imageHeight / trueHeight);
        }
        return changeSize;
    }
}
