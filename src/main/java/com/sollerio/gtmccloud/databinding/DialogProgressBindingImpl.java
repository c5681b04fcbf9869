/*
 * Finds the progress container, circle and text under root and passes them in that order to the
 * parent. It then tags the root and marks it dirty; later rebinds only clear the flag.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sollerio.gtmccloud.R;

/**
 * Binding for dialog_progress, a layout with no variables: it only exposes its views.
 */
public class DialogProgressBindingImpl extends DialogProgressBinding {

    public DialogProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
            root.findViewById(R.id.progress_layout),
            root.findViewById(R.id.demo_mpc),
            root.findViewById(R.id.demo_tv));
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
        // Returns true for every id even though there is no variable to store.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to draw, executing the bindings just clears the flag that invalidateAll
            // set.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set, but invalidateAll in the constructor overwrites it with 0x1 right
     * after this initializer runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
