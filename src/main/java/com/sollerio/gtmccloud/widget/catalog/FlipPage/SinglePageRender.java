/*
 * Renders one page at a time on PageFlip, loading each image synchronously through Glide into the
 * shared canvas, whose bitmap becomes the texture. pageNo is the index of the visible page.
 * onDrawFrame loads the current page for a full frame or, while a flip moves or animates, the next
 * or previous page, then posts MSG_ENDED_DRAWING_FRAME. onEndedDrawing moves pageNo by one when a
 * flip ends. Each loaded image also removes its index from pendingLoads and, once that map is
 * empty, posts a CatalogProcessEvent on the EventBus.
 */
package com.sollerio.gtmccloud.widget.catalog.FlipPage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.eschao.android.widget.pageflip.Page;
import com.eschao.android.widget.pageflip.PageFlip;
import com.eschao.android.widget.pageflip.PageFlipState;
import com.sollerio.gtmccloud.widget.catalog.CatalogProcessEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

/**
 * Render single page
 */
public class SinglePageRender extends PageRender {
    /**
     * Keyed by page index; entries are removed in loadTexture's success callback.
     */
    HashMap<Integer, Integer> pendingLoads;


    /**
     * Constructor
     *
     * @param context application context
     * @param flip PageFlip instance
     * @param handler drawing handler
     * @param pagePaths page image paths
     * @param pageNo used to track the page number rendering
     */
    public SinglePageRender(Context context, PageFlip flip, Handler handler, ArrayList<String> pagePaths, int pageNo) {
        super(context, flip, handler, pagePaths, pageNo);
        // A pageNo at or past the end is clamped to the last index, e.g. 12 with 10 paths becomes
        // 9. An empty list gives -1.
        if (pageNo >= pagePaths.size())
            this.pageNo = pagePaths.size()-1;
        pendingLoads = new HashMap<Integer, Integer>();
    }

    /**
     * Load page texture
     *
     * @param pageNo page index
     * @param targetTexture page texture
     * @param mark where is called from
     */
     private void loadTexture(final int pageNo, Page targetTexture, String mark) {
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();

        final Paint paint = new Paint();
        paint.setFilterBitmap(true);

        // The white fill is what remains as the texture when a load fails.
        canvas.drawColor(Color.WHITE);

        try {
            // The image is requested at the canvas size, and get() blocks until it is done. An
            // index outside the list loads the empty path from getPagePath, and failures are only
            // printed.
            Glide.with(context).asBitmap()
                    .load(getPagePath(pageNo))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                            pendingLoads.remove(pageNo);

                            // The event is posted on every successful load that leaves the map
                            // empty, including loads whose index was never in it.
                            if (pendingLoads.size() == 0){
                                EventBus.getDefault().post(new CatalogProcessEvent(4));
                            }

                            // The source rect is null, so the image is stretched over the full
                            // canvas.
                            if (bitmap != null) {
                                // draw bitmap with scale
                                canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), paint);
                            }
                            // Returning false lets Glide also complete the future that get() is
                            // waiting on.
                            return false;
                        }
                    }).submit(width, height).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean canFlipBackward() {
        // Before allowing a backward flip, the current page is copied into the second texture. It
        // is then what shows beneath, while onDrawFrame loads the previous page into the first
        // texture.
        if (pageNo > 0) {
            // draw second texture with first texture content
            Page firstPage = pageFlip.getFirstPage();
            firstPage.setSecondTextureWithFirst();
            return true;
        }
        return false;
    }

    @Override
    public boolean canFlipForward() {
        // With 10 pages, index 9 is the last, so 9 < 9 is false.
        return pageNo < getPageCount() - 1;
    }

    @Override
    public void onDrawFrame() {
        pageFlip.deleteUnusedTextures();
        final Page firstPage = pageFlip.getFirstPage();
        switch (state) {
            case DRAW_MOVING_FRAME:
            case DRAW_ANIMATING_FRAME:
                // A forward flip reveals the next page through the second texture; any other flip
                // state loads the previous page into the first texture.
                if (pageFlip.getFlipState() == PageFlipState.FORWARD_FLIP) {
                    if (!firstPage.isSecondTextureSet()) {
                        loadTexture(pageNo+1, firstPage, "SecondTexture");
                        firstPage.setSecondTexture(pageBitmap);
                    }
                } else {
                    if (!firstPage.isFirstTextureSet()) {
                        loadTexture(pageNo-1, firstPage, "FirstTexture");
                        firstPage.setFirstTexture(pageBitmap);
                    }
                }
                pageFlip.drawFlipFrame();
                break;

            case DRAW_FULL_PAGE:
                // After a forward flip, onEndedDrawing has already moved the second texture into
                // the first, so the new page is not reloaded.
                if (!firstPage.isFirstTextureSet()) {
                    loadTexture(pageNo, firstPage, "FinishFirstTexture");
                    firstPage.setFirstTexture(pageBitmap);
                }
                pageFlip.drawPageFrame();
                break;

            default:
                break;
        }

        // send message to notify drawing is finished
        final Message msg = Message.obtain();
        msg.what = MSG_ENDED_DRAWING_FRAME;
        msg.arg1 = state;
        msg.arg2 = pageNo;
        handler.sendMessage(msg);
    }

    @Override
    public boolean onEndedDrawing(int what) {
        if (what == MSG_ENDED_DRAWING_FRAME) {
            if (pageFlip.animating()) {
                state = DRAW_ANIMATING_FRAME;
            } else {
                PageFlipState flipState = pageFlip.getFlipState();
                // The page count changes only once the animation has stopped. Example: finishing a
                // forward flip from page 3 copies page 4's texture into the first slot and sets
                // pageNo to 4.
                if (flipState == PageFlipState.END_WITH_BACKWARD) {
                    pageNo--;
                } else if (flipState == PageFlipState.END_WITH_FORWARD) {
                    Page firstPage = pageFlip.getFirstPage();
                    firstPage.setFirstTextureWithSecond();
                    pageNo++;
                }
                state = DRAW_FULL_PAGE;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // recreate page bitmap
        Log.e("onSurfaceChanged", "onSurfaceChanged");
        if (spareBitmap != null) {
            spareBitmap.recycle();
        }

        if (pageBitmap != null) {
            pageBitmap.recycle();
        }

        // only create the bitmap for a non-empty surface
        if(width>0&&height>0) {
            Log.e("width-height","width : " + width + "  height : " + height);
            // Each ARGB_8888 pixel takes 4 bytes, so a 1080x1920 surface needs 8,294,400 bytes.
            pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(pageBitmap);
        }
    }


}
