package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's OnCancelListener (not served by any registry). */
public interface OnCancelListener {
    void onCancel();
}
