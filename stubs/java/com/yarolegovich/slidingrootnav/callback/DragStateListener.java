package com.yarolegovich.slidingrootnav.callback;

/** Stand-in for SlidingRootNav's DragStateListener (not served by any registry). */
public interface DragStateListener {
    /** The content starts to move. */
    void onDragStart();

    /** The content has come to rest, with the menu open or closed. */
    void onDragEnd(boolean isMenuOpened);
}
