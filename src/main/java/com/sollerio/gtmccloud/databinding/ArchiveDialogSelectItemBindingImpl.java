/*
 * Keeps title in step with mName using two dirty bits. setName sets bit 0 and schedules a rebind,
 * and invalidateAll sets bit 1. executeBindings copies mName into title when either bit is set.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sollerio.gtmccloud.BR;
import com.sollerio.gtmccloud.R;

/**
 * Binds the variable name to the option's title text.
 */
public class ArchiveDialogSelectItemBindingImpl extends ArchiveDialogSelectItemBinding {

    public ArchiveDialogSelectItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
            root.findViewById(R.id.title),
            root.findViewById(R.id.line));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0: name; bit 1: no variable, marks a full rebind.
                mDirtyFlags = 0x2L;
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
        // Ids other than BR.name are refused with false, and a value for BR.name that is not a
        // String throws ClassCastException at the cast.
        if (BR.name != variableId) return false;
        setName((String) variable);
        return true;
    }

    @Override
    public void setName(@Nullable String name) {
        this.mName = name;
        synchronized(this) {
            // OR is used rather than assignment so that a pending full rebind (bit 1) is not lost
            // when the name changes before the scheduled pass runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.name);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The mask 0x3 covers both bits: flags of 0x2 after construction or 0x1 after setName each
        // lead to setText, while 0 skips it.
        if ((dirtyFlags & 0x3L) != 0) {
            this.title.setText(mName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
