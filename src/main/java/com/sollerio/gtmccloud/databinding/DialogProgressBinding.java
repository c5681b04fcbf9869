/*
 * Holds the progress dialog's container, its MagicProgressCircle and a TextView, fixed at
 * construction. Nothing is bound, so callers update the circle and the text themselves.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.magicprogresswidget.MagicProgressCircle;

/**
 * Binding of layout dialog_progress (written by hand; see DialogProgressBindingImpl).
 */
public abstract class DialogProgressBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout progressLayout;
    @NonNull
    public final MagicProgressCircle demoMpc;
    @NonNull
    public final TextView demoTv;

    /**
     * Parameters are stored in declaration order. localFieldCount is handed to ViewDataBinding,
     * and the subclass uses 0 because nothing is observed.
     */
    protected DialogProgressBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            RelativeLayout progressLayout, MagicProgressCircle demoMpc, TextView demoTv) {
        super(bindingComponent, root, localFieldCount);
        this.progressLayout = progressLayout;
        this.demoMpc = demoMpc;
        this.demoTv = demoTv;
    }
}
