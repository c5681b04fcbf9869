package com.sollerio.gtmccloud.widget.catalog.FlipPage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import com.eschao.android.widget.pageflip.OnPageFlipListener;
import com.eschao.android.widget.pageflip.PageFlip;

import java.util.ArrayList;

/**
 * Render for page flip
 */
public abstract class PageRender implements OnPageFlipListener {
    /**
     * Draw moving page frame
     */
    public static final int DRAW_MOVING_FRAME = 0;

    /**
     * Draw page animation frame
     */
    public static final int DRAW_ANIMATING_FRAME = 1;

    /**
     * Draw full page to frame buffer
     */
    public static final int DRAW_FULL_PAGE = 2;

    /**
     * Message: ended drawing frame
     */
    public static final int MSG_ENDED_DRAWING_FRAME = 1;

    /**
     * Context that attach with PageFlipView
     */
    Context context;

    PageFlip pageFlip;
    int pageNo;
    Handler handler;
    Canvas canvas;
    Bitmap pageBitmap;
    Bitmap leftPageBitmap;
    Bitmap rightPageBitmap;
    Bitmap spareBitmap;
    int state;
    protected ArrayList<String> pagePaths;

    public BitmapDrawable mTempLeftBD = null;
    public BitmapDrawable mTempRightBD = null;

    /**
     * Constructor
     *
     * @param context application context
     * @param flip PageFlip instance
     * @param handler drawing handler
     * @param pagePaths page image paths
     * @param pageNo page number
     */
    public PageRender(Context context, PageFlip flip, Handler handler, ArrayList<String> pagePaths, int pageNo) {
        // Every renderer shares one canvas that draws into pageBitmap, and the subclasses feed
        // pageBitmap to textures.
        this.context = context;
        this.pageFlip = flip;
        this.pageNo = pageNo;
        // A new renderer first draws a full resting page.
        state = DRAW_FULL_PAGE;
        canvas = new Canvas();

        // set listener
        this.pageFlip.setListener(this);

        this.handler = handler;
        this.pagePaths = pagePaths;
    }

    /**
     * Get page bitmap
     *
     * @return bitmap
     */
    Bitmap getPageBitmap() {
        // Returns a copy, so callers may recycle or change it without touching the renderer's
        // bitmap. Each call allocates a full-size bitmap.
        return pageBitmap == null ? null : pageBitmap.copy(pageBitmap.getConfig(), true);
    }

    Bitmap loadPage(int pageNO){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes synchronously at full resolution (sample size 1) on the calling thread.
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;

        // Negative indices pass this check; getPagePath returns an empty path for them.
        if (pageNO < pagePaths.size()) {
            return BitmapFactory.decodeFile(getPagePath(pageNO), options);
        }

        return null;
    }

    Bitmap getLeftPageBitmap() {
        return leftPageBitmap == null ? null : leftPageBitmap.copy(leftPageBitmap.getConfig(), true);
    }

    String getPagePath(int pageNO) {
        // Out-of-range indices give an empty path instead of throwing.
        if (pageNO > pagePaths.size()-1 || pageNO < 0)
            return "";

        return pagePaths.get(pageNO);
    }

    protected int getPageCount() {
        return pagePaths.size();
    }

    Bitmap getRightPageBitmap() {
        return rightPageBitmap == null ? null : rightPageBitmap.copy(rightPageBitmap.getConfig(), true);
    }

    public int getPageNo(String filePath){
        // With duplicate paths the first match wins; a path that is not found gives page 0.
        int pageNo = pagePaths.indexOf(filePath);
        return pageNo < 0 ? 0 : pageNo;
    }

    /**
     * Draw frame on surface
     */
    abstract void onDrawFrame();

    /**
     * Update state after a frame is drawn
     *
     * @param what message id
     * @return return true if some drawing actions are over, otherwise return false
     */
    abstract boolean onEndedDrawing(int what);

    public boolean onFingerMove(float x, float y) {
        state = DRAW_MOVING_FRAME;
        return true;
    }

    public boolean onFingerUp(float x, float y) {
        // The state becomes animating only when PageFlip actually started an animation. The return
        // value tells the view whether to render.
        if (pageFlip.animating()) {
            state = DRAW_ANIMATING_FRAME;
            return true;
        }
        return false;
    }

    /**
     * Release resources
     */
    public void release() {
        if (pageBitmap != null) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
        pageFlip.setListener(null);
        // After release the canvas is gone, so this renderer cannot draw again.
        canvas = null;
        spareBitmap = null;
    }

    /**
     * Adjust canvas for new width and height
     *
     * @param width surface width
     * @param height surface height
     */
    abstract void onSurfaceChanged(int width, int height);

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageNo(){
        return this.pageNo;
    }
}
