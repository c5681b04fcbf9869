/*
 * Holds the two views of one list option and the name shown in its title. The base class only
 * stores mName and reads it back. The subclass's setName also marks the name dirty, so
 * executeBindings copies it into title.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout archive_dialog_select_item (written by hand; see
 * ArchiveDialogSelectItemBindingImpl): one option, its title bound to the variable name.
 */
public abstract class ArchiveDialogSelectItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;
    @NonNull
    public final View line;

    /**
     * Written only by the subclass's setName and read back through getName.
     */
    @Bindable
    protected String mName;

    protected ArchiveDialogSelectItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView title, View line) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.line = line;
    }

    public abstract void setName(@Nullable String name);

    @Nullable
    public String getName() {
        return mName;
    }
}
