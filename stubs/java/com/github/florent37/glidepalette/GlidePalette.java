/*
 * Hands the callback a Palette for each loaded image, either reused from the cache under the url
 * or generated in the background. Both methods return false, so Glide still draws the image. A
 * failed load, a missing callback or a drawable with no size never reaches the callback.
 */
package com.github.florent37.glidepalette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Stand-in for GlidePalette (not served by any registry): a Glide listener that computes the
 * Palette of the loaded image (kept per url) and hands it to the callback.
 */
public class GlidePalette implements RequestListener<Drawable> {
    private static final LruCache<String, Palette> PALETTES = new LruCache<>(16);
    private final String url;
    private CallBack callBack;

    private GlidePalette(String url) {
        this.url = url;
    }

    public static GlidePalette with(String url) {
        return new GlidePalette(url);
    }

    public GlidePalette intoCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (callBack == null) {
            return false;
        }
        Palette cached = PALETTES.get(url);
        if (cached != null) {
            callBack.onPaletteLoaded(cached);
            return false;
        }
        Bitmap bitmap = toBitmap(resource);
        if (bitmap != null) {
            Palette.from(bitmap).generate(palette -> {
                if (palette != null) {
                    PALETTES.put(url, palette);
                }
                callBack.onPaletteLoaded(palette);
            });
        }
        return false;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Drawable copy = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable() : drawable;
        copy.setBounds(0, 0, w, h);
        copy.draw(new Canvas(bitmap));
        return bitmap;
    }

    public interface CallBack {
        void onPaletteLoaded(@Nullable Palette palette);
    }
}
