/*
 * Exposes the single MagicProgressBar of the horizontal progress layout as processBar, set once by
 * the constructor. With no bound values, callers drive the bar directly.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.magicprogresswidget.MagicProgressBar;

/**
 * Binding of layout progressbar_horizontal (written by hand; see ProgressbarHorizontalBindingImpl).
 */
public abstract class ProgressbarHorizontalBinding extends ViewDataBinding {
    @NonNull
    public final MagicProgressBar processBar;

    /**
     * localFieldCount is passed on to ViewDataBinding unchanged.
     */
    protected ProgressbarHorizontalBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            MagicProgressBar processBar) {
        super(bindingComponent, root, localFieldCount);
        this.processBar = processBar;
    }
}
