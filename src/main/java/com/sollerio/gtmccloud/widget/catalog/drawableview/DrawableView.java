/*
 * Keeps a list of finished strokes and the one stroke in progress. In mode 1, touch events build a
 * stroke, add it to the list when the finger lifts and report it to the listener. onDraw scales
 * the canvas by scale and draws both through PathDrawer. Callers set the canvas size and scale to
 * match the page and hand in the stored strokes through updatePaths.
 */
package com.sollerio.gtmccloud.widget.catalog.drawableview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.PathDrawer;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;

import java.util.ArrayList;

/**
 * A layer to draw strokes on with the finger. Strokes are kept in canvas units: a touch at view
 * pixel x is stored as x / scale, and strokes are drawn scaled back up, so the same strokes show
 * at any view size. In mode 0 the view only shows strokes and lets touches through; in mode 1 a
 * finger draws.
 */
public class DrawableView extends View {

    /**
     * Called on the UI thread during touch or undo handling, each with the live stroke list rather
     * than a copy.
     */
    public interface Listener {
        void onDrawTouch(DrawableView drawableView);

        void onPainted(DrawableView drawableView, ArrayList<SerializablePath> paths);

        void onUndo(DrawableView drawableView, ArrayList<SerializablePath> paths);

        void onEraserCleared(DrawableView drawableView, ArrayList<SerializablePath> paths);
    }

    private final PathDrawer pathDrawer = new PathDrawer();
    private final Paint boundsPaint = new Paint();
    /**
     * The list that is shown and added to; updatePaths makes it the caller's own list, and clear
     * swaps in a new one.
     */
    private ArrayList<SerializablePath> paths = new ArrayList<>();
    /**
     * The stroke under the finger, null between touches; it joins paths only when the finger
     * lifts.
     */
    private SerializablePath current;
    private DrawableViewConfig config = new DrawableViewConfig();
    private Listener listener;
    /**
     * Only 1 draws; any other value just shows the strokes.
     */
    private int mode = 0;
    /**
     * In canvas units; 0 turns off clamping on that axis, and turns off clipping unless both are
     * set.
     */
    private int canvasWidth, canvasHeight;
    private float scale = 1f;

    public DrawableView(Context context) {
        super(context);
    }

    public DrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boundsPaint.setStyle(Paint.Style.STROKE);
        boundsPaint.setColor(Color.GRAY);
    }

    public void setCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
        invalidate();
    }

    public void setConfig(DrawableViewConfig config) {
        // Colour and width are copied into each stroke when the finger goes down, so a new config
        // only affects strokes begun after it.
        this.config = config;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    /**
     * Removes the newest stroke; on an empty list nothing happens and no callback runs.
     */
    public void undo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            invalidate();
            if (listener != null) listener.onUndo(this, paths);
        }
    }

    public void clear() {
        // A new list, so a list passed in earlier through updatePaths keeps its strokes; the
        // listener is not told.
        paths = new ArrayList<>();
        current = null;
        invalidate();
    }

    /** Shows these strokes (null shows none); later strokes are added to the same list. */
    public void updatePaths(ArrayList<SerializablePath> paths) {
        this.paths = paths == null ? new ArrayList<>() : paths;
        invalidate();
    }

    /** As updatePaths; used where the strokes are shown at a scale set by setScale. */
    public void updatePaths2(ArrayList<SerializablePath> paths) {
        updatePaths(paths);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode != 1) return false;
        // Turns touches into canvas units: at scale 2, a touch at x 300 is stored as 150, and with
        // canvasWidth 100 it is then clamped to 100.
        float x = event.getX() / scale, y = event.getY() / scale;
        if (canvasWidth > 0) x = Math.max(0, Math.min(canvasWidth, x));
        if (canvasHeight > 0) y = Math.max(0, Math.min(canvasHeight, y));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onDrawTouch(this);
                current = new SerializablePath();
                current.setColor(config.getStrokeColor());
                current.setWidth(config.getStrokeWidth());
                current.saveMoveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) current.saveLineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.saveLineTo(x, y);
                    // The last point is added before loadPathPointsAsQuadTo runs, so the stroke
                    // ends where the finger lifted.
                    current.loadPathPointsAsQuadTo();
                    paths.add(current);
                    current = null;
                    if (listener != null) listener.onPainted(this, paths);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke is dropped without any callback.
                current = null;
                break;
        }
        invalidate();
        // Consuming the down event is what brings the later move and up events here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.scale(scale, scale);
        if (canvasWidth > 0 && canvasHeight > 0) {
            // Clipping in canvas units hides any part of a stroke that falls outside the page.
            canvas.clipRect(0, 0, canvasWidth, canvasHeight);
            if (config.isShowCanvasBounds()) canvas.drawRect(0, 0, canvasWidth, canvasHeight, boundsPaint);
        }
        // true because the stroke in progress is not in paths yet.
        pathDrawer.onDraw(canvas, current, paths, true);
        canvas.restore();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        DrawableViewSaveState state = new DrawableViewSaveState(super.onSaveInstanceState());
        // Only the finished strokes are saved with the base state; the stroke in progress is not.
        state.setPaths(paths);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof DrawableViewSaveState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        DrawableViewSaveState saved = (DrawableViewSaveState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        updatePaths(saved.getPaths());
    }
}
