/*
 * Draws a round check box on the canvas from two fields: checked picks the ring or the filled disc
 * with tick, and scale sets the disc's radius, which an animated check grows from 0.3 to 1 over
 * 250 ms.
 */
package com.sollerio.gtmccloud.message.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round check box: a grey ring when unchecked, a filled circle with a white tick when checked,
 * optionally growing into place.
 */
public class SmoothCheckBox extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;
    /**
     * Fraction of the full radius that the filled disc is drawn at; it is 1 except while the check
     * animation runs.
     */
    private float scale = 1f;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        // Only checking animates; unchecking or an unanimated change jumps straight to full size
        // and redraws once.
        if (animate && checked) {
            ValueAnimator animator = ValueAnimator.ofFloat(0.3f, 1f).setDuration(250);
            animator.addUpdateListener(a -> {
                scale = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            scale = 1f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes follow the smaller side: a 48x40 view gives r 20 and a stroke of about 3.3.
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f;
        float stroke = r / 6f;
        if (!checked) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(Color.parseColor("#BDBDBD"));
            // The ring's radius is r less one stroke, so the half of the stroke lying outside it
            // stays in the view (16.7 + 1.7 < 20 in that example).
            canvas.drawCircle(w / 2, h / 2, r - stroke, paint);
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#2FA3BD"));
        canvas.drawCircle(w / 2, h / 2, r * scale, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(stroke);
        tick.reset();
        // The tick's three points are offsets from the centre in fractions of r, so it scales with
        // the view; it is drawn at full size even while the disc grows.
        tick.moveTo(w / 2 - r * 0.45f, h / 2);
        tick.lineTo(w / 2 - r * 0.1f, h / 2 + r * 0.35f);
        tick.lineTo(w / 2 + r * 0.5f, h / 2 - r * 0.3f);
        canvas.drawPath(tick, paint);
    }
}
