/*
 * Works out how large, and where, to draw catalog pages for a portrait single-page layout and a
 * landscape two-page layout, using the real screen size and a page image's pixel size.
 * calculateCatlogViewSize reads both sizes, writes the image size into the InfoBean, and fills the
 * single, double and dynamic configs through computeViewSize. computeSmallSize then gives scale 1
 * to whichever of the single or double layout has the shorter page, and scales the other layouts
 * relative to it.
 */
package com.sollerio.gtmccloud.widget.catalog.Helper;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import com.sollerio.gtmccloud.widget.catalog.DataObject.CatalogViewConfig;
import com.sollerio.gtmccloud.widget.catalog.DataObject.InfoBean;

public class ViewConfigHelper {
    private CatalogViewConfig viewConfig;

    /**
     * Fits pageCount images side by side while keeping the aspect ratio: it tries the full width
     * first, falls back to the full height if that is too tall, then centers the result. Example:
     * on a 1080x1920 screen, one 800x1200 page gives 1080x1620 at top 150. Two pages on 1920x1080
     * first give width 1920 and height 1440, which exceeds 1080, so the result is 1440x1080 at
     * left 240.
     */
    private void computeViewSize(CatalogViewConfig.ViewSizeConfig config, int pageCount, int screenW, int screenH, int imageW, int imageH) {
        config.width = screenW;
        int width = imageW * pageCount;
        config.height = imageH * config.width / width;
        if (config.height > screenH) {
            config.width = width * screenH / imageH;
            config.height = screenH;
        }
        config.top = (screenH - config.height) / 2;
        config.left = (screenW - config.width) / 2;
    }

    public CatalogViewConfig calculateCatlogViewSize(Activity activity, String imageFilePath, InfoBean infoBean) {
        this.viewConfig = new CatalogViewConfig();

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // After the swap below, screenW is always the shorter side and screenH the longer, in
        // either orientation; the two-page layouts pass them reversed to get landscape.
        int screenW = metrics.heightPixels;
        int screenH = metrics.widthPixels;
        if (screenH <= screenW) {
            screenW = metrics.widthPixels;
            screenH = metrics.heightPixels;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes only the image's bounds, not its pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFilePath, opts);
        int imageW = opts.outWidth;
        int imageH = opts.outHeight;
        infoBean.setWidth(imageW);
        infoBean.setHeight(imageH);
        Log.e("imageW", imageW + "");
        Log.e("imageH", imageH + "");
        Log.e("singleScreenW", screenW + "");
        Log.e("singleScreenH", screenH + "");

        computeViewSize(this.viewConfig.singleConfig, 1, screenW, screenH, imageW, imageH);
        computeViewSize(this.viewConfig.doubleConfig, 2, screenH, screenW, imageW, imageH);
        if (infoBean != null && !infoBean.isSingle()) {
            this.viewConfig.dynamicConfig.isDouble = true;
            computeViewSize(this.viewConfig.dynamicConfig, 2, screenH, screenW, imageW, imageH);
        } else {
            this.viewConfig.dynamicConfig.isDouble = false;
            computeViewSize(this.viewConfig.dynamicConfig, 1, screenH, screenW, imageW, imageH);
        }
        computeSmallSize();
        Log.e("width", viewConfig.singleConfig.width + "");
        Log.e("height", viewConfig.singleConfig.height + "");

        Log.e("smallH", viewConfig.smallH + "");
        Log.e("smallW", viewConfig.smallW + "");
        return this.viewConfig;
    }

    /**
     * smallW is one page of the two-page spread. Example: with double 1440x1080 and single
     * 1080x1620, the single page is not shorter, so double gets scale 1 and single gets 1620/1080
     * = 1.5.
     */
    private void computeSmallSize() {
        this.viewConfig.smallW = this.viewConfig.doubleConfig.width / 2;
        this.viewConfig.smallH = this.viewConfig.doubleConfig.height;
        if (this.viewConfig.singleConfig.height < this.viewConfig.smallH) {
            this.viewConfig.smallW = this.viewConfig.singleConfig.width;
            this.viewConfig.smallH = this.viewConfig.singleConfig.height;
            updateDrawableScales(this.viewConfig.singleConfig, this.viewConfig.doubleConfig);
            this.viewConfig.dynamicConfig.drawableScale = (float) this.viewConfig.dynamicConfig.height / (float) this.viewConfig.singleConfig.height;
        } else {
            updateDrawableScales(this.viewConfig.doubleConfig, this.viewConfig.singleConfig);
            this.viewConfig.dynamicConfig.drawableScale = (float) this.viewConfig.dynamicConfig.height / (float) this.viewConfig.doubleConfig.height;
        }
    }

    private void updateDrawableScales(CatalogViewConfig.ViewSizeConfig smallConfig, CatalogViewConfig.ViewSizeConfig otherConfig) {
        smallConfig.drawableScale = 1;
        otherConfig.drawableScale = (float) otherConfig.height / (float) smallConfig.height;
    }
}
