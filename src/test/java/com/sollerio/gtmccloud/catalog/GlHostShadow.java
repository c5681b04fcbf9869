/*
 * Stands in for the GL thread that GLSurfaceView lacks under Robolectric, so a renderer set on the
 * view is really driven. setRenderer keeps the renderer and a layout listener; requestRender holds
 * a request back until the view has a width, merges requests into one queued task, and runs that
 * task on one executor thread. The first frame after a start or after onPause calls
 * onSurfaceCreated and onSurfaceChanged with the size read at request time, then onDrawFrame. Two
 * static counters, shared by every view, let the test clock see how many frames were asked for and
 * whether they are done.
 */
package com.sollerio.gtmccloud.catalog;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The host's GL thread, which Robolectric lacks: a GLSurfaceView's renderer gets its surface once
 * the view is laid out, and a frame on a thread of its own after requestRender (requests made
 * before that frame starts make one frame). As on a device, onPause loses the surface, so the next
 * frame creates it again.
 */
@Implements(GLSurfaceView.class)
public class GlHostShadow extends ShadowSurfaceView {
    /**
     * The GLSurfaceView this shadow belongs to; its width and height decide whether a request can
     * run yet.
     */
    @RealObject
    private GLSurfaceView view;
    /**
     * Null until setRenderer; requestRender does nothing before then.
     */
    private GLSurfaceView.Renderer renderer;
    /**
     * One thread, so surface creation, frames and the surface loss from onPause run one at a time
     * in the order they were queued.
     */
    private final ExecutorService glThread = Executors.newSingleThreadExecutor();
    /**
     * hasSurface is only read or written inside tasks on glThread; pending is only touched on the
     * thread that calls requestRender or lays out the view.
     */
    private boolean hasSurface, pending;
    /**
     * True from the moment a frame is queued until that frame starts; a request that arrives
     * meanwhile is folded into it.
     */
    private final AtomicBoolean requested = new AtomicBoolean();
    /**
     * Counts queued frames, not calls: three requests made before one frame starts add one here.
     */
    private static final AtomicInteger framesAsked = new AtomicInteger();
    /**
     * Incremented in a finally block, so a renderer that throws still counts as drawn and
     * drawing(n) still turns false.
     */
    private static final AtomicInteger framesDrawn = new AtomicInteger();

    /** How many frames have been asked of the GL threads so far. */
    static int framesAsked() {
        return framesAsked.get();
    }

    /** Whether the GL threads still have one of the first n frames asked of them to draw (the test's clock waits for them). */
    static boolean drawing(int n) {
        // For example, with 3 frames asked and 2 drawn, drawing(3) is true and drawing(2) is
        // false.
        return framesDrawn.get() < n;
    }

    /**
     * Ignored: the renderer always gets its callbacks, whatever client version is set.
     */
    @Implementation
    protected void setEGLContextClientVersion(int version) {
    }

    /**
     * Ignored: frames come only from requestRender, never continuously.
     */
    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        // A request made before layout is replayed by the first layout change that follows, and
        // only once, because requestRender clears pending.
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (pending) requestRender();
        });
    }

    @Implementation
    protected void requestRender() {
        if (renderer == null) return;
        // A width of 0 means the view has not been laid out, so there is nothing to give
        // onSurfaceChanged yet.
        if (view.getWidth() == 0) {
            pending = true;
            return;
        }
        pending = false;
        // The size is captured now and only used if the frame has to create the surface.
        int width = view.getWidth(), height = view.getHeight();
        // Requests made before the next frame starts are one frame, as on a device.
        if (!requested.compareAndSet(false, true)) return;
        framesAsked.incrementAndGet();
        glThread.execute(() -> {
            // Cleared before drawing, so a request made while onDrawFrame runs queues one more
            // frame and is not lost.
            requested.set(false);
            try {
                // True on the first frame and on the first frame after onPause; the renderer then
                // gets the full create, change, draw sequence.
                if (!hasSurface) {
                    hasSurface = true;
                    renderer.onSurfaceCreated(null, null);
                    renderer.onSurfaceChanged(null, width, height);
                }
                renderer.onDrawFrame(null);
            } finally {
                framesDrawn.incrementAndGet();
            }
        });
    }

    @Implementation
    protected void onPause() {
        // Queued on glThread, so frames already queued still draw on the old surface, and the next
        // frame recreates it.
        glThread.execute(() -> hasSurface = false);
    }

    @Implementation
    protected void onResume() {
        // If the view has no width yet, this only sets pending and the frame waits for layout.
        requestRender();
    }
}
