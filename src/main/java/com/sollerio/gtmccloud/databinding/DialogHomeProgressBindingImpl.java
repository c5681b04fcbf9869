/*
 * Wires the home progress dialog: the constructor finds its five views under root, passes them to
 * the parent, tags the root and sets one dirty bit. executeBindings clears that bit and touches no
 * view.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sollerio.gtmccloud.R;

/**
 * Binding for a layout with no variables: it only exposes the views the screen uses.
 */
public class DialogHomeProgressBindingImpl extends DialogHomeProgressBinding {

    public DialogHomeProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // demo_tv and tv_loading are both TextViews, so swapping them would compile and silently
        // mix up the two fields.
        super(bindingComponent, root, 0,
            root.findViewById(R.id.init_layout),
            root.findViewById(R.id.progress_layout),
            root.findViewById(R.id.demo_mpc),
            root.findViewById(R.id.demo_tv),
            root.findViewById(R.id.tv_loading));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because no variable has its own flag; it only makes
                // hasPendingBindings report true until the next pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
