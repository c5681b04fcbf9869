/*
 * An OpenGL ES 2.0 surface view that serves as its own renderer and hands drawing to a PageRender,
 * choosing the single or double renderer when the surface changes. init must run first: it reads
 * settings from the default shared preferences, builds the PageFlip instance, starts with a
 * SinglePageRender and installs the renderer in dirty-only mode. Touch calls update PageFlip and
 * the renderer's state, then request a frame. After each frame the GL thread posts a message, and
 * the handler advances the renderer and notifies the optional OnDrawListener. onSurfaceChanged
 * uses the size from setSize and the flag from setIsDoubleView, so both need setting beforehand.
 */
package com.sollerio.gtmccloud.widget.catalog.FlipPage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;

import com.eschao.android.widget.pageflip.PageFlip;
import com.eschao.android.widget.pageflip.PageFlipException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * PageFlip view that uses OpenGL ES 2.0
 */
public class PageFlipView extends GLSurfaceView implements GLSurfaceView.Renderer {
    /**
     * Called from the handler once a frame is drawn: OnDrawFullPage gets the page index of a
     * full-page frame, and OnDrawMovingGPage follows moving or animating frames.
     */
    public interface OnDrawListener {
        void OnDrawFullPage(int pageNo);

        void OnDrawMovingGPage();
    }

    /**
     * Set at the end of init and reported by isInit.
     */
    private boolean initialized = false;

    /**
     * Page flip instance
     */
    PageFlip pageFlip;

    private ArrayList<String> pagePaths;

    /**
     * Drawing handler
     */
    Handler handler;

    /**
     * Page renderer
     */
    PageRender pageRender;
    /**
     * Held around the calls into pageRender from onDrawFrame on the GL thread, from the touch
     * methods and from the handler.
     */
    ReentrantLock renderLock;

    /**
     * The starting page given to init; the current position afterwards is kept by pageRender.
     */
    int pageNo;

    private OnDrawListener drawListener;

    /**
     * Animate duration in millisecond
     */
    int animateDuration;
    /**
     * Set through setSize; onSurfaceChanged uses these rather than the size the surface reports.
     */
    private int width;
    private int height;
    private boolean doubleView = false;

    public PageFlipView(Context context) {
        super(context);
    }

    public PageFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Get animate duration which unit is millisecond
     *
     * @return milliseconds
     */
    public int getAnimateDuration() {
        return animateDuration;
    }

    public Bitmap getLeftPage() {
        return pageRender.getLeftPageBitmap();
    }

    /**
     * Decodes the file synchronously at full size; an index at or past the end of the list gives
     * null.
     */
    public Bitmap getPage(int pageNo) {
        return pageRender.loadPage(pageNo);
    }

    public String getPageImagePath(int pageNo) {
        return pageRender.getPagePath(pageNo);
    }

    /**
     * Returns a copy of the renderer's drawing bitmap, or null if there is none yet.
     */
    public Bitmap getPage() {
        return pageRender.getPageBitmap();
    }

    /**
     * Get PageRender which is drawing current PageFlipView
     *
     * @return PageRender
     */
    public PageRender getPageRender() {
        return pageRender;
    }

    /**
     * Get pixels count of one edge for mesh which is used to deform page surface
     *
     * @return pixels count
     */
    public int getPixelsOfMesh() {
        return pageFlip.getPixelsOfMesh();
    }

    public Bitmap getRightPage() {
        return pageRender.getRightPageBitmap();
    }

    /**
     * This can succeed only once, because GLSurfaceView throws IllegalStateException from
     * setEGLContextClientVersion after a renderer has been set.
     */
    public void init(ArrayList<String> pagePaths, int pageNo) {
        this.pagePaths = pagePaths;
        initHandler();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The defaults are 1000 ms for the flip animation, 18 pixels per mesh edge, and auto
        // paging on.
        animateDuration = pref.getInt("Duration", 1000);
        int pixelsOfMesh = pref.getInt("MeshPixels", 18);
        boolean enableClick = pref.getBoolean("PageMode", true);

        // create our PageFlip instance
        pageFlip = new PageFlip(getContext());
        // The enableAutoPage value set here is replaced by doubleView in onSurfaceChanged.
        pageFlip.setSemiPerimeterRatio(0.6f)
                .setMaskAlphaOfFold(50)
                .setPixelsOfMesh(pixelsOfMesh)
                .enableClickToFlip(false)
                .enableAutoPage(enableClick);

        // set EGL client version
        setEGLContextClientVersion(2);

        // create an appropriate PageRender
        this.pageNo = pageNo;
        renderLock = new ReentrantLock();

        // Starts in single-page mode; onSurfaceChanged may swap in a DoublePagesRender.
        pageRender = new SinglePageRender(getContext(), pageFlip, handler, this.pagePaths, this.pageNo);

        setRenderer(this);
        // In this mode frames are drawn only after requestRender or a surface change.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        initialized = true;


    }

    public boolean isInit() {
        return initialized;
    }

    public boolean isSinglePage() {
        return pageRender instanceof SinglePageRender;
    }

    /**
     * Jump page
     *
     * @param pageNo page number
     */
    public void jumpPage(int pageNo) {
        onPause();
        // The renderer's own setPageNo applies its rules, such as the double renderer rounding odd
        // numbers up.
        pageRender.setPageNo(pageNo);
        onResume();
    }

    public void jumpPage(String filePath) {
        onPause();
        // An unknown path maps to page 0. The lookup uses the current renderer's list, which
        // includes the blank entry in double mode.
        int pageNo = pageRender.getPageNo(filePath);
        pageRender.setPageNo(pageNo);
        onResume();
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        try {
            renderLock.lock();
            if (pageRender != null) {
                pageRender.onDrawFrame();
            }
        } finally {
            renderLock.unlock();
        }
    }

    public void onFingerDown(float x, float y) {
        // Touches are ignored during an animation and until the library has a first page.
        if (!pageFlip.isAnimating() && pageFlip.getFirstPage() != null) {
            pageFlip.onFingerDown(x, y);
        }
    }

    public void onFingerMove(float x, float y) {
        // follow finger, drawing flip animation frame
        if (!pageFlip.isAnimating()) {
            // When canAnimate reports true, the move is handled as a release, which starts the
            // flip animation through onFingerUp.
            if (pageFlip.canAnimate(x, y)) {
                onFingerUp(x, y);
            } else if (pageFlip.onFingerMove(x, y)) {
                try {
                    renderLock.lock();
                    // The renderer switches to DRAW_MOVING_FRAME and asks for a frame.
                    if (pageRender != null && pageRender.onFingerMove(x, y)) {
                        requestRender();
                    }
                } finally {
                    renderLock.unlock();
                }
            }
        }
    }

    public void onFingerUp(float x, float y) {
        // animating page flip
        if (!pageFlip.isAnimating()) {
            // After the library has the release, the renderer switches to DRAW_ANIMATING_FRAME and
            // requests a frame only if an animation actually started.
            pageFlip.onFingerUp(x, y, animateDuration);
            try {
                renderLock.lock();
                if (pageRender != null && pageRender.onFingerUp(x, y)) {
                    requestRender();
                }
            } finally {
                renderLock.unlock();
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        try {
            // Auto paging follows the double-view flag, overriding the preference read in init.
            pageFlip.enableAutoPage(doubleView);
            // This is the size from setSize, not the one passed in; without setSize both values
            // are 0.
            pageFlip.onSurfaceChanged(this.width, this.height);
            // DoublePagesRender inserts a blank entry into the list it receives, so each new
            // renderer gets a copy and pagePaths stays unchanged for later switches.
            ArrayList<String> paths = (ArrayList<String>) pagePaths.clone();
            int pageNo = this.pageRender.getPageNo();
            // The double renderer is used only when the library reports a second page and
            // doubleView is set. A renderer that is already the right type is kept, along with its
            // page position.
            if (pageFlip.getSecondPage() != null && doubleView) {
                if (!(pageRender instanceof DoublePagesRender)) {
                    // release recycles the old bitmap and clears the flip listener; the new
                    // renderer then registers itself as listener in its constructor.
                    pageRender.release();
                    pageRender = new DoublePagesRender(getContext(), pageFlip, handler, paths, pageNo);
                }
            } else {
                if (!(pageRender instanceof SinglePageRender)) {
                    pageRender.release();
                    pageRender = new SinglePageRender(getContext(), pageFlip, handler, paths, pageNo);
                }
            }
            pageRender.onSurfaceChanged(this.width, this.height);
        } catch (PageFlipException e) {
            // The failure is only logged, and the renderer may be left partly set up.
            Log.e("PageFlipView", "Failed to run PageFlipFlipRender:onSurfaceChanged");
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        try {
            pageFlip.onSurfaceCreated();
        } catch (PageFlipException e) {
            Log.e("PageFlipView", "Failed to run PageFlipFlipRender:onSurfaceCreated");
        }
    }

    /**
     * Set animate duration, it's unit is millisecond
     *
     * @param duration duration in millisecond
     */
    public void setAnimateDuration(int duration) {
        animateDuration = duration;
    }

    public void setIsDoubleView(boolean doubleView) {
        this.doubleView = doubleView;
    }

    public void setOnDrawListener(OnDrawListener drawListener) {
        this.drawListener = drawListener;
    }

    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    /**
     * Initialize drawing handler to animate page flip
     */
    private void initHandler() {
        // The no-argument Handler binds to the Looper of the thread that calls init, so init must
        // run on a thread with a Looper.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != PageRender.MSG_ENDED_DRAWING_FRAME) {
                    return;
                }

                try {
                    renderLock.lock();
                    // The drawn state is passed in as the argument. Since MSG_ENDED_DRAWING_FRAME
                    // and DRAW_ANIMATING_FRAME share the value 1, only frames drawn while
                    // animating advance the renderer and request another frame, which keeps an
                    // animation going until the library stops.
                    if (pageRender != null && pageRender.onEndedDrawing(msg.arg1)) {
                        requestRender();
                    }
                } finally {
                    renderLock.unlock();
                }

                // This is the state at draw time, read before onEndedDrawing could change it.
                final int state = msg.arg1;
                final int drawnPageNo = msg.arg2;

                switch (state) {
                    case PageRender.DRAW_FULL_PAGE:
                        if (drawListener != null) {
                            drawListener.OnDrawFullPage(drawnPageNo);
                        }
                        break;
                    case PageRender.DRAW_MOVING_FRAME:
                    case PageRender.DRAW_ANIMATING_FRAME:
                        if (drawListener != null) {
                            drawListener.OnDrawMovingGPage();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
