/*
 * Holds the emptyText TextView and the ListView, set once at construction. With no bound values,
 * callers update both views directly.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_catalog_listviw (written by hand; see FragmentCatalogListviwBindingImpl).
 */
public abstract class FragmentCatalogListviwBinding extends ViewDataBinding {
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ListView listview;

    /**
     * localFieldCount goes unchanged to ViewDataBinding; the subclass passes 0.
     */
    protected FragmentCatalogListviwBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView emptyText, ListView listview) {
        super(bindingComponent, root, localFieldCount);
        this.emptyText = emptyText;
        this.listview = listview;
    }
}
