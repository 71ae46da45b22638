/*
 * Gives an animator points on a cubic Bézier curve that runs from the start value through two
 * fixed control points to the end value. The start and end values must be PointF, or the casts
 * throw ClassCastException.
 */
package com;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public final class BezierPointEvaluator implements TypeEvaluator {
    private PointF controlPoint1, controlPoint2;

    public BezierPointEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public final Object evaluate(float time, Object startValue, Object endValue) {
        PointF startPoint = (PointF) startValue;
        PointF endPoint = (PointF) endValue;
        float u = (1 - time);
        float uu = (u * u);
        float uuu = (uu * u);
        float tt = (time * time);
        float ttt = (tt * time);
        PointF p = new PointF();
        // The weights u³, 3u²t, 3ut² and t³ always sum to 1. At time 0.5 they are 0.125, 0.375,
        // 0.375 and 0.125, so start (0,0), controls (0,100) and (100,100) and end (100,0) give
        // (50, 75). Time 0 returns the start and time 1 the end.
        p.x = (uuu * startPoint.x);
        p.x += (u * (3 * u) * time * controlPoint1.x);
        p.x += (3 * u * time * time * controlPoint2.x);
        p.x += (ttt * endPoint.x);
        p.y = (uuu * startPoint.y);
        p.y += (u * (3 * u) * time * controlPoint1.y);
        p.y += (3 * u * time * time * controlPoint2.y);
        p.y += (ttt * endPoint.y);

        return p;
    }
}
