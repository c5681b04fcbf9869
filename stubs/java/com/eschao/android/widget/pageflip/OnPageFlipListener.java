package com.eschao.android.widget.pageflip;

/** Stand-in for PageFlip's OnPageFlipListener (not served by any registry): asked before a flip starts. */
public interface OnPageFlipListener {
    boolean canFlipForward();

    boolean canFlipBackward();
}
