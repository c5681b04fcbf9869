package com.eschao.android.widget.pageflip;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Stand-in for PageFlip's Page (not served by any registry): one page of the surface and its
 * three textures (the page shown, the page under a flip and the back of a turning sheet). A
 * texture is a copy of the bitmap given, as an upload to the GPU would be.
 */
public class Page {
    private final boolean leftPage;
    private final List<Bitmap> unused;
    private Bitmap first;
    private Bitmap second;
    private Bitmap back;

    Page(boolean leftPage, List<Bitmap> unused) {
        this.leftPage = leftPage;
        this.unused = unused;
    }

    public boolean isLeftPage() {
        return leftPage;
    }

    public boolean isFirstTextureSet() {
        return first != null;
    }

    public boolean isSecondTextureSet() {
        return second != null;
    }

    public boolean isBackTextureSet() {
        return back != null;
    }

    public void setFirstTexture(Bitmap bitmap) {
        first = replace(first, copy(bitmap));
    }

    public void setSecondTexture(Bitmap bitmap) {
        second = replace(second, copy(bitmap));
    }

    public void setBackTexture(Bitmap bitmap) {
        back = replace(back, copy(bitmap));
    }

    /** The first texture becomes the second; the first is then unset. */
    public void setSecondTextureWithFirst() {
        second = replace(second, first);
        first = null;
    }

    /** The second texture becomes the first; the second is then unset. */
    public void setFirstTextureWithSecond() {
        first = replace(first, second);
        second = null;
    }

    /**
     * After a double-page flip of the other page: this page takes that page's back texture, and
     * that page shows the page it revealed.
     */
    public void swapTexturesWithPage(Page page) {
        first = replace(first, page.back);
        page.first = replace(page.first, page.second);
        page.back = null;
        page.second = null;
    }

    void deleteTextures() {
        first = replace(first, null);
        second = replace(second, null);
        back = replace(back, null);
    }

    private Bitmap replace(Bitmap old, Bitmap texture) {
        if (old != null && old != texture) {
            unused.add(old);
        }
        return texture;
    }

    private static Bitmap copy(Bitmap bitmap) {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
}
