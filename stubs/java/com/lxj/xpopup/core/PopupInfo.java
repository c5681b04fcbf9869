package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

/** Stand-in for XPopup's PopupInfo (not served by any registry): the settings of one popup. */
public class PopupInfo {
    public PopupAnimation popupAnimation;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean autoOpenSoftInput;
}
