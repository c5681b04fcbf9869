package com.xujiaji.happybubble;

/** Stand-in for HappyBubble's Auto (not served by any registry): how a bubble may pick its side. */
public enum Auto {
    /** Below the clicked view when there is room, else above it. */
    UP_AND_DOWN
}
