package com.eschao.android.widget.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PageFlip (not served by any registry). The page-curl renderer is not rebuilt: no
 * OpenGL is used and drawFlipFrame/drawPageFrame draw nothing. What the app's renderers drive is
 * kept for real: one page, or a left and a right page when auto page is on and the surface is
 * wider than high; the page textures; and the flip itself. A drag picks the direction (asking the
 * listener), a release past a quarter of the width (or a click, when click-to-flip is on) runs a
 * timed flip animation, and the flip ends forward, backward, or restored.
 */
public class PageFlip {
    private final int touchSlop;
    private final List<Bitmap> unusedTextures = new ArrayList<>();
    private OnPageFlipListener listener;
    private int pixelsOfMesh = 10;
    private boolean clickToFlip = true;
    private boolean autoPage;
    private int width;
    private int height;
    private Page firstPage;
    private Page secondPage;
    private PageFlipState flipState = PageFlipState.BEGIN_FLIP;
    private float downX;
    private boolean completing;
    private boolean animating;
    private long animationStart;
    private int animationDuration;

    public PageFlip(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shape of the curl; the stand-in draws no curl. */
    public PageFlip setSemiPerimeterRatio(float ratio) {
        return this;
    }

    /** Shading of the fold; the stand-in draws no fold. */
    public PageFlip setMaskAlphaOfFold(int alpha) {
        return this;
    }

    public PageFlip setPixelsOfMesh(int pixelsOfMesh) {
        this.pixelsOfMesh = pixelsOfMesh;
        return this;
    }

    public int getPixelsOfMesh() {
        return pixelsOfMesh;
    }

    public PageFlip enableClickToFlip(boolean enable) {
        clickToFlip = enable;
        return this;
    }

    /** Auto page: two pages side by side on a landscape surface. Returns whether it changed. */
    public boolean enableAutoPage(boolean enable) {
        // Only the flag changes here; the pages are rebuilt at the next onSurfaceChanged, whereas
        // the library recreates its pages as soon as the mode changes.
        boolean changed = autoPage != enable;
        autoPage = enable;
        return changed;
    }

    public void setListener(OnPageFlipListener listener) {
        this.listener = listener;
    }

    public void onSurfaceCreated() throws PageFlipException {
        // Nothing to compile or allocate without OpenGL.
    }

    /** Lays out the page(s) for the surface; all textures must be set again. */
    public void onSurfaceChanged(int width, int height) throws PageFlipException {
        if (width < 0 || height < 0) {
            throw new PageFlipException("Invalid surface size " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
        if (firstPage != null) {
            firstPage.deleteTextures();
        }
        if (secondPage != null) {
            secondPage.deleteTextures();
        }
        if (autoPage && width > height) {
            firstPage = new Page(true, unusedTextures);
            secondPage = new Page(false, unusedTextures);
        } else {
            firstPage = new Page(false, unusedTextures);
            secondPage = null;
        }
        flipState = PageFlipState.BEGIN_FLIP;
        animating = false;
    }

    /** The page being flipped (the only page in single-page mode). */
    public Page getFirstPage() {
        return firstPage;
    }

    /** The other page in double-page mode, else null. */
    public Page getSecondPage() {
        return secondPage;
    }

    public PageFlipState getFlipState() {
        return flipState;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void onFingerDown(float x, float y) {
        downX = x;
        flipState = PageFlipState.BEGIN_FLIP;
        // In double-page mode the touched page is the one to flip.
        if (secondPage != null && firstPage.isLeftPage() != (x < width / 2f)) {
            Page touched = secondPage;
            secondPage = firstPage;
            firstPage = touched;
        }
    }

    /** Returns true while a flip follows the finger. */
    public boolean onFingerMove(float x, float y) {
        if (flipState == PageFlipState.BEGIN_FLIP) {
            float dx = x - downX;
            if (Math.abs(dx) < touchSlop || listener == null) {
                return false;
            }
            if (secondPage != null) {
                // The touched page turns towards the other one.
                if (firstPage.isLeftPage() == (dx > 0) && listener.canFlipForward()) {
                    flipState = PageFlipState.FORWARD_FLIP;
                }
            } else if (dx < 0 ? listener.canFlipForward() : listener.canFlipBackward()) {
                flipState = dx < 0 ? PageFlipState.FORWARD_FLIP : PageFlipState.BACKWARD_FLIP;
            }
        }
        return isFlipping();
    }

    private boolean isFlipping() {
        return flipState == PageFlipState.FORWARD_FLIP || flipState == PageFlipState.BACKWARD_FLIP;
    }

    /** True once a flip's finger has left the surface, so the flip should finish on its own. */
    public boolean canAnimate(float x, float y) {
        return isFlipping() && (x < 0 || x > width || y < 0 || y > height);
    }

    /** Starts the flip animation of the given duration; returns whether one started. */
    public boolean onFingerUp(float x, float y, int duration) {
        if (isFlipping()) {
            completing = Math.abs(x - downX) > width / 4f;
        } else if (flipState == PageFlipState.BEGIN_FLIP && clickToFlip && listener != null) {
            boolean forward = secondPage != null || x > width / 2f;
            if (forward && listener.canFlipForward()) {
                flipState = PageFlipState.FORWARD_FLIP;
            } else if (!forward && listener.canFlipBackward()) {
                flipState = PageFlipState.BACKWARD_FLIP;
            } else {
                return false;
            }
            completing = true;
        } else {
            return false;
        }
        animating = true;
        animationStart = SystemClock.uptimeMillis();
        animationDuration = duration;
        return true;
    }

    /** Advances the flip animation; returns false once it has ended (the state says how). */
    public boolean animating() {
        if (!animating) {
            return false;
        }
        // The flip ends purely on elapsed time and no fold position moves between frames, where
        // the library drives the fold through a Scroller.
        if (SystemClock.uptimeMillis() - animationStart < animationDuration) {
            return true;
        }
        animating = false;
        if (!completing) {
            flipState = PageFlipState.END_WITH_RESTORE;
        } else {
            flipState = flipState == PageFlipState.BACKWARD_FLIP
                    ? PageFlipState.END_WITH_BACKWARD : PageFlipState.END_WITH_FORWARD;
        }
        return false;
    }

    /** Frees the textures that pages no longer use. */
    public void deleteUnusedTextures() {
        for (Bitmap bitmap : unusedTextures) {
            // Freed textures here are the copied bitmaps, which are recycled, where the library
            // deletes OpenGL textures.
            bitmap.recycle();
        }
        unusedTextures.clear();
    }

    /** A frame of the flip; the stand-in has no renderer, so nothing is drawn. */
    public void drawFlipFrame() {
    }

    /** A frame of the resting page(s); the stand-in has no renderer, so nothing is drawn. */
    public void drawPageFrame() {
    }
}
