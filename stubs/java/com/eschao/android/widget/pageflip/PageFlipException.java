package com.eschao.android.widget.pageflip;

/** Stand-in for PageFlip's PageFlipException (not served by any registry). */
public class PageFlipException extends Exception {
    public PageFlipException(String message) {
        super(message);
    }
}
