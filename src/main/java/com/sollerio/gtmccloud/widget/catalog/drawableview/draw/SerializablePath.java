/*
 * Records a pen stroke's points alongside its Path geometry, so the stroke survives Java
 * serialization. saveMoveTo and saveLineTo draw and also record the point. Only the fields of this
 * class are written, so after deserializing, loadPathPointsAsQuadTo must be called to rebuild the
 * geometry from pathPoints.
 */
package com.sollerio.gtmccloud.widget.catalog.drawableview.draw;

import android.graphics.Path;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A pen stroke: a Path that also keeps its points, colour and width, so that it can be stored
 * (Java serialization keeps only these fields) and rebuilt with loadPathPointsAsQuadTo.
 */
public class SerializablePath extends Path implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each entry is {x, y}. Moves and lines are kept alike, so on rebuild every point after the
     * first joins one smoothed curve.
     */
    private ArrayList<float[]> pathPoints = new ArrayList<>();
    private int color;
    private float width;
    private Long id;

    public SerializablePath() {
        super();
    }

    public void saveMoveTo(float x, float y) {
        super.moveTo(x, y);
        pathPoints.add(new float[]{x, y});
    }

    public void saveLineTo(float x, float y) {
        super.lineTo(x, y);
        pathPoints.add(new float[]{x, y});
    }

    /**
     * Rebuilds the geometry from the kept points, smoothing each step with a quadratic curve
     * through the midpoint, as the points were drawn.
     */
    public void loadPathPointsAsQuadTo() {
        // reset comes first so that rebuilding twice does not append a second copy. For example,
        // the points (0,0), (10,0), (10,10) give moveTo(0,0), quadTo(0,0,5,0), quadTo(10,0,10,5),
        // lineTo(10,10).
        reset();
        if (pathPoints.isEmpty()) return;
        float[] start = pathPoints.get(0);
        moveTo(start[0], start[1]);
        if (pathPoints.size() == 1) {
            // A lone point gets a 0.1 segment so that a single tap still draws a dot.
            lineTo(start[0] + 0.1f, start[1] + 0.1f);
            return;
        }
        float[] prev = start;
        for (int i = 1; i < pathPoints.size(); i++) {
            float[] point = pathPoints.get(i);
            quadTo(prev[0], prev[1], (prev[0] + point[0]) / 2, (prev[1] + point[1]) / 2);
            prev = point;
        }
        lineTo(prev[0], prev[1]);
    }

    public ArrayList<float[]> getPathPoints() {
        return pathPoints;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
