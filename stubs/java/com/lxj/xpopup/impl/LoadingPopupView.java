package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

/** Stand-in for XPopup's LoadingPopupView (not served by any registry): a spinner in the middle. */
public class LoadingPopupView extends CenterPopupView {

    public LoadingPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        ProgressBar spinner = new ProgressBar(getContext());
        spinner.setPadding(pad, pad, pad, pad);
        contentContainer.addView(spinner);
    }
}
