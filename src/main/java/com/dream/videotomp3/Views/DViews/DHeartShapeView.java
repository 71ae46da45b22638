/*
 * On each call to beat, adds a pink oval to this RelativeLayout and drives a ValueAnimator over
 * 3000 ms whose values, from BezierPointEvaluator, become the oval's position. The oval's alpha
 * drops to zero as the animation runs, and an end listener removes it from the layout. Beats may
 * overlap, because each heart has its own view and animator.
 */
package com.dream.videotomp3.Views.DViews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BezierPointEvaluator;

import java.util.Random;

/**
 * Each beat sends a small heart up from the bottom along a cubic Bezier path, fading out, and
 * removes it at the end.
 */
public class DHeartShapeView extends RelativeLayout {
    private static final int HEART_SIZE = 40;
    private final Random random = new Random();

    public DHeartShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void beat() {
        final ImageView heart = new ImageView(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.rgb(233, 30, 99));
        heart.setImageDrawable(shape);
        addView(heart, new LayoutParams(HEART_SIZE, HEART_SIZE));

        // Subtracting the heart size keeps each heart inside the view. The floor of 1 stops
        // random.nextInt from throwing before layout, when getWidth is 0; width 0 gives bound 1,
        // so x is 0.
        int width = Math.max(getWidth() - HEART_SIZE, 1);
        int height = Math.max(getHeight() - HEART_SIZE, 1);
        PointF start = new PointF(width / 2f, height);
        PointF end = new PointF(random.nextInt(width), 0);
        // The control points sit at three quarters and one quarter of the height with random x
        // values, so each heart sways differently on its way up.
        PointF control1 = new PointF(random.nextInt(width), height * 3 / 4f);
        PointF control2 = new PointF(random.nextInt(width), height / 4f);
        ValueAnimator animator = ValueAnimator.ofObject(new BezierPointEvaluator(control1, control2), start, end);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                heart.setX(point.x);
                heart.setY(point.y);
                // Alpha falls linearly with the animated fraction, from 1 at the start to 0 at the
                // end.
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        animator.start();
    }
}
