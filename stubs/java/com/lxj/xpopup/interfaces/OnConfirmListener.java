package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's OnConfirmListener (not served by any registry). */
public interface OnConfirmListener {
    void onConfirm();
}
