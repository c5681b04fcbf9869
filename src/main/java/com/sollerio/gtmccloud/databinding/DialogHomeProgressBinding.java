/*
 * Holds five views fixed at construction: a ProgressBar, a FrameLayout, a MagicProgressCircle and
 * two TextViews. Since the layout binds no values, callers drive these views directly.
 */
package com.sollerio.gtmccloud.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.magicprogresswidget.MagicProgressCircle;

/**
 * Binding of layout dialog_home_progress, the reload dialog (written by hand; see DialogHomeProgressBindingImpl).
 */
public abstract class DialogHomeProgressBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar initLayout;
    @NonNull
    public final FrameLayout progressLayout;
    @NonNull
    public final MagicProgressCircle demoMpc;
    @NonNull
    public final TextView demoTv;
    @NonNull
    public final TextView tvLoading;

    /**
     * The views arrive in field order. Because demoTv and tvLoading share a type, only argument
     * order decides which of those two fields gets which view.
     */
    protected DialogHomeProgressBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ProgressBar initLayout, FrameLayout progressLayout, MagicProgressCircle demoMpc, TextView demoTv, TextView tvLoading) {
        super(bindingComponent, root, localFieldCount);
        this.initLayout = initLayout;
        this.progressLayout = progressLayout;
        this.demoMpc = demoMpc;
        this.demoTv = demoTv;
        this.tvLoading = tvLoading;
    }
}
