/*
 * Draws two round-capped white lines that meet in the middle, and the height of that middle point
 * follows fraction. setFraction clamps the target, then either sets it at once or animates to it
 * from the current value.
 */
package com.sollerio.gtmccloud.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A chevron that bends from pointing up (fraction 0) through a flat line (0.5) to pointing down
 * (fraction 1), used as the handle of a bottom sheet.
 */
public class ExpandIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays between 0 and 1, since setFraction clamps the target and the animation runs between
     * two values that are already in range.
     */
    private float fraction;
    private long animationDuration = 150;

    public ExpandIconView(Context context) {
        this(context, null);
    }

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** How long an animated setFraction takes (the PDF viewer and the browser set it). */
    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setFraction(float fraction, boolean animate) {
        // Out-of-range values are clamped: 1.4 becomes 1, -0.2 becomes 0.
        float target = Math.max(0f, Math.min(1f, fraction));
        if (!animate) {
            this.fraction = target;
            invalidate();
            return;
        }
        // Starts from the current value, so a call made mid-animation goes on from wherever the
        // view is at that moment.
        ValueAnimator animator = ValueAnimator.ofFloat(this.fraction, target).setDuration(animationDuration);
        animator.addUpdateListener(a -> {
            this.fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // Line width scales with the view: a 40 px high view gets 5 px lines.
        paint.setStrokeWidth(h / 8f);
        // The tips stay at mid height; the middle moves from a quarter (up) to three quarters (down).
        float tipY = h / 2f, middleY = h / 4f + fraction * h / 2f;
        // At fraction 0.5 middleY is h/2, level with the tips, which gives the flat line; the tips
        // sit 15% in from each side.
        canvas.drawLine(w * 0.15f, tipY, w / 2f, middleY, paint);
        canvas.drawLine(w / 2f, middleY, w * 0.85f, tipY, paint);
    }
}
