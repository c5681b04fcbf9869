/*
 * Holds the emptyText TextView and the RecyclerView, assigned once by the constructor. The layout
 * binds nothing, so callers update both views directly.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of layout fragment_catalog_recycleview (written by hand; see FragmentCatalogRecycleviewBindingImpl).
 */
public abstract class FragmentCatalogRecycleviewBinding extends ViewDataBinding {
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Views are stored in the order passed; the subclass takes them from slots 1 and 2 of its
     * bindings array.
     */
    protected FragmentCatalogRecycleviewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView emptyText, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
    }
}
