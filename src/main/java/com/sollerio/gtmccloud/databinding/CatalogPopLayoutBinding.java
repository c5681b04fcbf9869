/*
 * Holds the catalog popup's content container plus the back and full views, set once by the
 * constructor. Nothing is bound, so these fields are the whole interface.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout catalog_pop_layout (written by hand; see CatalogPopLayoutBindingImpl).
 */
public abstract class CatalogPopLayoutBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final View back;
    @NonNull
    public final View full;

    /**
     * Arguments are stored in the order given, and the subclass casts them out of its bindings
     * array by index.
     */
    protected CatalogPopLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            RelativeLayout contentLayout, View back, View full) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.back = back;
        this.full = full;
    }
}
