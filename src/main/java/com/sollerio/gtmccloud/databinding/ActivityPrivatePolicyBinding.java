/*
 * Holds the views of the terms screen for a data binding: a back text, a WebView and agree and
 * cancel buttons. The constructor stores each view passed in by the subclass once in a public
 * final field.
 */
package com.sollerio.gtmccloud.databinding;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_private_policy, the terms screen (written by hand; see ActivityPrivatePolicyBindingImpl).
 */
public abstract class ActivityPrivatePolicyBinding extends ViewDataBinding {
    @NonNull
    public final TextView newsBack;
    @NonNull
    public final WebView webview;
    @NonNull
    public final Button agreeOk;
    @NonNull
    public final Button agreeCancel;

    /**
     * Views follow the order in which the subclass looks them up.
     */
    protected ActivityPrivatePolicyBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView newsBack, WebView webview, Button agreeOk, Button agreeCancel) {
        super(bindingComponent, root, localFieldCount);
        this.newsBack = newsBack;
        this.webview = webview;
        this.agreeOk = agreeOk;
        this.agreeCancel = agreeCancel;
    }
}
