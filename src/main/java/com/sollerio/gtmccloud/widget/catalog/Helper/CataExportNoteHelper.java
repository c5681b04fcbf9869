/*
 * Renders one note as a 500 by 500 card bitmap for export: a rounded grey header with the page
 * number centred, above a rounded cream body holding either wrapped text or drawn strokes.
 * getTextBitMap and getDrawBitMap draw in the same order, header then body then content, so the
 * content is painted over the body fill. Both coloured shapes come from RoundedRect, which builds
 * a closed path with any chosen set of corners rounded.
 */
package com.sollerio.gtmccloud.widget.catalog.Helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.PathDrawer;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;

import java.util.ArrayList;

public class CataExportNoteHelper {

    /**
     * Card size in pixels: the header band covers y 0 to 100 and the body y 100 to 500, so every
     * card bitmap is 500 by 500.
     */
    int width = 500, headerHeight = 100, bodyHeight = 400;
    int cornerRadius = 40;

    private void drawBody(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFAF4);
        // Only the two bottom corners are rounded, so the body's flat top meets the header's flat
        // bottom edge at y 100.
        canvas.drawPath(RoundedRect(0, headerHeight, width, headerHeight + bodyHeight, cornerRadius, cornerRadius, false,
                false, true, true), paint);
    }

    /**
     * Builds the outline counterclockwise with relative moves, starting on the right edge just
     * below the top-right corner; each corner flag picks a quadratic curve, else two straight
     * lines through the sharp corner.
     */
    public Path RoundedRect(float left, float top, float right, float bottom, float rx, float ry, boolean tl, boolean tr,
            boolean br, boolean bl) {
        Path path = new Path();
        if (rx < 0) rx = 0;
        if (ry < 0) ry = 0;
        float width = right - left;
        float height = bottom - top;
        // Radii are clamped so opposite corners cannot overlap: for a 500 by 100 header with
        // radius 40, rx stays 40 and ry stays 40 (at most 50); with radius 80, ry would drop to
        // 50.
        if (rx > width / 2) rx = width / 2;
        if (ry > height / 2) ry = height / 2;
        // Lengths of the straight edge parts between corners, e.g. 500 - 2*40 = 420 along the top
        // and 100 - 2*40 = 20 down the sides.
        float widthMinusCorners = (width - (2 * rx));
        float heightMinusCorners = (height - (2 * ry));

        path.moveTo(right, top + ry);
        // The control point lies at the sharp corner itself, so the curve bends from the edge
        // midpoint-side into the next edge over rx by ry.
        if (tr)
            path.rQuadTo(0, -ry, -rx, -ry);// top-right corner
        else {
            path.rLineTo(0, -ry);
            path.rLineTo(-rx, 0);
        }
        path.rLineTo(-widthMinusCorners, 0);
        if (tl)
            path.rQuadTo(-rx, 0, -rx, ry); //top-left corner
        else {
            path.rLineTo(-rx, 0);
            path.rLineTo(0, ry);
        }
        path.rLineTo(0, heightMinusCorners);

        if (bl)
            path.rQuadTo(0, ry, rx, ry);//bottom-left corner
        else {
            path.rLineTo(0, ry);
            path.rLineTo(rx, 0);
        }

        path.rLineTo(widthMinusCorners, 0);
        if (br)
            path.rQuadTo(rx, 0, rx, -ry); //bottom-right corner
        else {
            path.rLineTo(rx, 0);
            path.rLineTo(0, -ry);
        }

        path.rLineTo(0, -heightMinusCorners);
        path.close();//Given close, last lineto can be removed.
        return path;
    }

    public Bitmap getDrawBitMap(int pageNo, ArrayList<SerializablePath> paths) {
        // RGB_565 has no alpha, so the areas outside the rounded shapes keep the bitmap's initial
        // pixels instead of being transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, headerHeight + bodyHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawHeader(canvas, pageNo);
        drawBody(canvas);
        drawPaths(canvas, paths);
        return bitmap;
    }

    public Bitmap getTextBitMap(int pageNo, String text) {
        Bitmap bitmap = Bitmap.createBitmap(width, headerHeight + bodyHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawHeader(canvas, pageNo);
        drawBody(canvas);
        drawText(canvas, text);
        return bitmap;
    }

    private void drawText(Canvas canvas, String text) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(44);

        canvas.save();
        // Moves the origin 10 pixels right and 10 pixels below the body's top edge at y 100;
        // save/restore keeps this shift from reaching later drawing.
        canvas.translate(10, 110); //position of text
        // Lines wrap at 490 pixels, the card width less the left offset, with single spacing and
        // no extra padding.
        StaticLayout sl = new StaticLayout(text, textPaint, (width - 10),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f,
                false);

        sl.draw(canvas);
        canvas.restore();
    }

    private void drawPaths(Canvas canvas, ArrayList<SerializablePath> paths) {
        canvas.save();
        canvas.translate(10, 110);
        // Uses the same offset as the text. A drawing note with no strokes leaves the body empty.
        new PathDrawer().onDraw(canvas, paths.isEmpty() ? null : paths.get(0), paths, false);
        canvas.restore();
    }

    private void drawHeader(Canvas canvas, int pageNo) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFE7E5DF);
        canvas.drawPath(RoundedRect(0, 0, width, headerHeight, cornerRadius, cornerRadius, true, true,
                false, false), paint);

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(50);
        textPaint.setTextAlign(Paint.Align.CENTER);
        int xPos = (width / 2);
        // Centres the text vertically: ascent is negative, so for ascent -40 and descent 10 the
        // baseline is 50 - (10 - 40) / 2 = 65.
        int yPos = (int) ((headerHeight / 2) - ((textPaint.descent() + textPaint.ascent()) / 2));

        canvas.drawText("" + pageNo, xPos, yPos, textPaint);
    }
}
