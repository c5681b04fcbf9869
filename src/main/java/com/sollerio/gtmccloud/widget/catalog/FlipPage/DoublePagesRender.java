/*
 * Renders two facing pages at once on the PageFlip library. Each page image is loaded
 * synchronously through Glide into the shared canvas, and that canvas's pageBitmap is then handed
 * to the library as a texture. The constructor puts an empty path at index 0 and rounds odd page
 * numbers up, so pageNo is always the even left index of the visible spread. onDrawFrame fills
 * missing textures for the current spread and, during a flip, for the neighbouring spread, then
 * posts MSG_ENDED_DRAWING_FRAME. onEndedDrawing, called from the view's handler, advances the
 * state and shifts pageNo by two after a completed flip.
 */
package com.sollerio.gtmccloud.widget.catalog.FlipPage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.eschao.android.widget.pageflip.Page;
import com.eschao.android.widget.pageflip.PageFlip;
import com.eschao.android.widget.pageflip.PageFlipState;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Render double pages
 */
public class DoublePagesRender extends PageRender {

    /**
     * Constructor
     *
     * @param context application context
     * @param flip PageFlip instance
     * @param handler drawing handler
     * @param pagePaths page image paths
     * @param pageNo page number
     */
    public DoublePagesRender(Context context, PageFlip flip, Handler handler, ArrayList<String> pagePaths, int pageNo) {
        super(context, flip, handler, pagePaths, pageNo);
        // Every real page moves up one index, and the list passed in is modified. PageFlipView
        // hands in a clone, so its own list stays as it was.
        pagePaths.add(0, "");
        // set first page number
        if (pageNo % 2 != 0) {
            // Example: a requested 3 becomes 4, so the spread shows indices 4 and 5.
            ++this.pageNo;
        }
    }


    /**
     * Draw a page image into the page bitmap
     *
     * @param pageNo page index
     * @param isLeftPage whether the loaded image is kept as left page bitmap
     */
    private void loadTexture(int pageNo, boolean isLeftPage) {
        // set bitmap options
        final int width = canvas.getWidth();
        // These sizes come from the pageBitmap that onSurfaceChanged attached to the canvas, so
        // each page image is scaled to the surface.
        final int height = canvas.getHeight();

        final Paint paint = new Paint();
        paint.setFilterBitmap(true);

        // draw edge background
        canvas.drawARGB(255, 238, 238, 238);

        // draw page bitmap
        if (pageNo >= 0 && pageNo < pagePaths.size()) {
            // get() blocks the calling thread until the load finishes. An interrupted or failed
            // load is only printed, which leaves just the grey fill on the canvas.
            try {
                Glide.with(context).asBitmap()
                        .load(getPagePath(pageNo))
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false lets Glide complete the future with the failure,
                                // which arrives here as ExecutionException.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // The source rect is null and the destination is the whole canvas,
                                // so the image is stretched to fill it whatever its aspect ratio.
                                if (bitmap != null) {
                                    // draw bitmap with scale
                                    canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), paint);
                                    // The flag only chooses which stored copy is replaced. Each
                                    // copy backs getLeftPageBitmap or getRightPageBitmap, and the
                                    // previous copy is recycled first.
                                    if (isLeftPage) {
                                        if (leftPageBitmap != null) {
                                            leftPageBitmap.recycle();
                                            leftPageBitmap = null;
                                        }
                                        leftPageBitmap = bitmap.copy(bitmap.getConfig(), true);
                                    } else {
                                        if (rightPageBitmap != null) {
                                            rightPageBitmap.recycle();
                                            rightPageBitmap = null;
                                        }
                                        rightPageBitmap = bitmap.copy(bitmap.getConfig(), true);
                                    }
                                }
                                return false;
                            }
                        }).submit().get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        } else {
            // For an index outside the list, only the right-hand copy is dropped. The grey-filled
            // canvas then becomes the texture for that slot.
            if (rightPageBitmap != null) {
                rightPageBitmap.recycle();
                rightPageBitmap = null;
            }
        }

    }

    @Override
    public boolean canFlipBackward() {
        // Backward flips are refused; canFlipForward covers both directions by checking which side
        // is being turned.
        return false;
    }

    @Override
    public boolean canFlipForward() {
        // current page is left page
        if (pageFlip.getFirstPage().isLeftPage()) {
            // Turning the left page goes back one spread, which is allowed while pageNo is above
            // 0. Turning the right page needs a later spread: with 10 entries and pageNo 8, the
            // check 8 < 8 is false.
            return pageNo > 0;
        }
        return pageNo < getPageCount() - 2 ;
    }

    @Override
    public void onDrawFrame() {
        pageFlip.deleteUnusedTextures();
        final Page firstPage = pageFlip.getFirstPage();
        final Page secondPage = pageFlip.getSecondPage();

        // draw full page to frame buffer
        if (!firstPage.isFirstTextureSet()) {
            // The left slot shows pageNo and the right slot shows pageNo+1; with pageNo 4, that is
            // indices 4 and 5.
            int targetPageNo = firstPage.isLeftPage() ? pageNo : pageNo + 1;
            loadTexture(targetPageNo, true);
            // pageBitmap is the canvas's backing bitmap, so it carries whatever loadTexture just
            // drew.
            firstPage.setFirstTexture(pageBitmap);
        }
        if (!secondPage.isFirstTextureSet()) {
            int targetPageNo = secondPage.isLeftPage() ? pageNo : pageNo+1;
            loadTexture(targetPageNo, false);
            secondPage.setFirstTexture(pageBitmap);
        }

        // draw flip page
        switch (state) {
            case DRAW_MOVING_FRAME:
            case DRAW_ANIMATING_FRAME:
                if (!firstPage.isBackTextureSet()) {
                    // These fill the back of the turning page and the page uncovered beneath it.
                    // Turning the left page of spread 4 shows 3 on the back and reveals 2; turning
                    // the right page shows 6 and reveals 7.
                    int targetPageNo = firstPage.isLeftPage() ? pageNo - 1 : pageNo + 2;
                    loadTexture(targetPageNo, true);
                    firstPage.setBackTexture(pageBitmap);
                }
                if (!firstPage.isSecondTextureSet()) {
                    int targetPageNo = firstPage.isLeftPage() ? pageNo - 2 : pageNo + 3;
                    loadTexture(targetPageNo, false);
                    firstPage.setSecondTexture(pageBitmap);
                }
                pageFlip.drawFlipFrame();
                break;

            case DRAW_FULL_PAGE:
                pageFlip.drawPageFrame();
                break;

            default:
                break;
        }

        // send message to notify drawing is finished
        final Message msg = Message.obtain();
        // arg1 records the state this frame was drawn in and arg2 the left index. PageFlipView's
        // handler reads both.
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
                if (flipState == PageFlipState.END_WITH_FORWARD) {
                    Page firstPage = pageFlip.getFirstPage();
                    Page secondPage = pageFlip.getSecondPage();
                    // The two pages swap textures, so the new spread starts from what was already
                    // loaded. pageNo then moves a whole spread: back two when the left page was
                    // turned, forward two otherwise.
                    secondPage.swapTexturesWithPage(firstPage);
                    if (firstPage.isLeftPage()) {
                        pageNo -= 2;
                    } else {
                        pageNo += 2;
                    }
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
        if (spareBitmap != null) {
            spareBitmap.recycle();
        }

        if (pageBitmap != null) {
            pageBitmap.recycle();
        }

        // createBitmap throws for a width or height that is zero or less, so the size passed in
        // must be positive.
        pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(pageBitmap);
    }

    @Override
    public void setPageNo(int pageNo) {
        // Rounds odd values up just as the constructor does, e.g. 7 becomes 8. The value is an
        // index into the list that has the blank entry at 0.
        super.setPageNo(pageNo);
        // align page number to an even index
        if (pageNo % 2 != 0) {
            ++this.pageNo;
        }
    }


}
