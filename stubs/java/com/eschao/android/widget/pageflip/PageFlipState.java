package com.eschao.android.widget.pageflip;

/** Stand-in for PageFlip's PageFlipState (not served by any registry): where a flip stands. */
public enum PageFlipState {
    /** A finger is down, no direction yet. */
    BEGIN_FLIP,
    FORWARD_FLIP,
    BACKWARD_FLIP,
    END_WITH_FORWARD,
    END_WITH_BACKWARD,
    /** Released too early: the page went back to where it was. */
    END_WITH_RESTORE
}
