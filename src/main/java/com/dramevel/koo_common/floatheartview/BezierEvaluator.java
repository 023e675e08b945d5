/*
 * Computes points on a cubic Bézier curve so that a ValueAnimator can move a view along it. The
 * animator passes its progress fraction and the PointF start and end values. The two control
 * points, fixed at construction, bend the path between them, and each call returns a new PointF.
 */
package com.dramevel.koo_common.floatheartview;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class BezierEvaluator implements TypeEvaluator {

    /**
     * Shared by every evaluate call of one animator, so each animated path keeps one fixed shape
     * from start to end.
     */
    private PointF controlPoint1;
    private PointF controlPoint2;

    /**
     * Casts both values to PointF, so the animator must be built with PointF start and end values.
     */
    @Override
    public Object evaluate(float f, Object startValue, Object endValue) {
        AppMethodBeat.i(39508);
        PointF startPoint = (PointF) startValue;
        PointF endPoint = (PointF) endValue;

        PointF point = interpolate(f, startPoint, endPoint);
        AppMethodBeat.o(39508);
        return point;
    }

    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2){
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    // 三阶贝塞尔曲线
    public PointF interpolate(float t, PointF startPoint, PointF endPoint) {
        AppMethodBeat.i(39507);
        // At t = 0.5 the four weights are 1/8, 3/8, 3/8 and 1/8, so x values 0, 100, 200 and 300
        // give a point at x = 150.
        float oneMinusT = 1 - t;
        PointF point = new PointF();

        point.x += oneMinusT * oneMinusT * oneMinusT * (startPoint.x);
        point.x += 3 * oneMinusT * oneMinusT * t * (controlPoint1.x);
        point.x += 3 * oneMinusT * t * t * (controlPoint2.x);
        point.x += t * t * t * (endPoint.x);

        point.y += oneMinusT * oneMinusT * oneMinusT * (startPoint.y);
        point.y += 3 * oneMinusT * oneMinusT * t * (controlPoint1.y);
        point.y += 3 * oneMinusT * t * t * (controlPoint2.y);
        point.y += t * t * t * (endPoint.y);

        AppMethodBeat.o(39507);
        return point;
    }
}
