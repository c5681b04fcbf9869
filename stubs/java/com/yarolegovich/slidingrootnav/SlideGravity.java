package com.yarolegovich.slidingrootnav;

/** Stand-in for SlidingRootNav's SlideGravity (not served by any registry): the side the menu is on. */
public enum SlideGravity {
    LEFT, RIGHT
}
