/*
 * Collects the empty text and the RecyclerView by id through mapBindings into a three-slot array
 * and casts slots 1 and 2 into the parent's fields. It then tags the root and sets one dirty bit;
 * executeBindings just clears it, since no value is bound.
 */
package com.sollerio.gtmccloud.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;

/**
 * Binding of fragment_catalog_recycleview, a layout with no variables: it only exposes its views.
 */
public class FragmentCatalogRecycleviewBindingImpl extends FragmentCatalogRecycleviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot indices 1 and 2 must match the casts in the private constructor and stay below the
        // size 3 passed to mapBindings.
        sViewsWithIds.put(R.id.empty_text, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    public FragmentCatalogRecycleviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentCatalogRecycleviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (RecyclerView) bindings[2]);
        // Tagging the root and calling invalidateAll come last, so every field is assigned before
        // a rebind is scheduled.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared under the same lock that invalidateAll and hasPendingBindings use.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
