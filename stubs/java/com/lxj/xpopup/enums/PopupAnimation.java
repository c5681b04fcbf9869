package com.lxj.xpopup.enums;

/** Stand-in for XPopup's PopupAnimation (not served by any registry): how a popup comes in. */
public enum PopupAnimation {
    ScaleAlphaFromCenter
}
