/*
 * Holds the splash screen's views for a data binding: a SpinKitView loading indicator, a
 * MagicProgressBar, two logos, the main container, and the loading and version texts. The
 * constructor stores each view the subclass passes in once in a public final field; nothing else
 * is bound.
 */
package com.sollerio.gtmccloud.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.liulishuo.magicprogresswidget.MagicProgressBar;

/**
 * Binding of layout activity_welcome, the splash (written by hand; see ActivityWelcomeBindingImpl).
 */
public abstract class ActivityWelcomeBinding extends ViewDataBinding {
    @NonNull
    public final SpinKitView ivLoading;
    @NonNull
    public final MagicProgressBar progressBar;
    @NonNull
    public final ImageView topLogo;
    @NonNull
    public final ImageView bottomLogo;
    @NonNull
    public final RelativeLayout mainLayout;
    @NonNull
    public final TextView tvLoading;
    @NonNull
    public final TextView tvVersion;

    /**
     * Seven views, in the order in which the subclass finds them; localFieldCount is passed
     * through to the base, and the subclass gives 0.
     */
    protected ActivityWelcomeBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            SpinKitView ivLoading, MagicProgressBar progressBar, ImageView topLogo, ImageView bottomLogo, RelativeLayout mainLayout, TextView tvLoading, TextView tvVersion) {
        super(bindingComponent, root, localFieldCount);
        this.ivLoading = ivLoading;
        this.progressBar = progressBar;
        this.topLogo = topLogo;
        this.bottomLogo = bottomLogo;
        this.mainLayout = mainLayout;
        this.tvLoading = tvLoading;
        this.tvVersion = tvVersion;
    }
}
