/*
 * One reused Paint draws every stroke; before each drawPath, only its colour and width are changed
 * to match that stroke.
 */
package com.sollerio.gtmccloud.widget.catalog.drawableview.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Draws strokes on a canvas, each with its own colour and width, in round-capped lines.
 */
public class PathDrawer {
    private final Paint paint;

    public PathDrawer() {
        // Style, joins and caps are set once here and shared by every stroke.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Draws paths, then, when drawCurrent is set, the stroke still being drawn (which is not in
     * paths yet). Callers whose current stroke is already one of paths pass false.
     */
    public void onDraw(Canvas canvas, SerializablePath current, ArrayList<SerializablePath> paths, boolean drawCurrent) {
        if (paths != null) {
            // Drawn in list order, so later strokes cover earlier ones; a null list draws nothing.
            for (SerializablePath path : paths) {
                draw(canvas, path);
            }
        }
        if (drawCurrent && current != null) {
            draw(canvas, current);
        }
    }

    private void draw(Canvas canvas, SerializablePath path) {
        paint.setColor(path.getColor());
        paint.setStrokeWidth(path.getWidth());
        canvas.drawPath(path, paint);
    }
}
