/*
 * Holds the views of the archive select dialog for a data binding: a title, a text named test, a
 * content container and an exit text. The constructor stores each one once in a public final
 * field.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout archive_dialog_select (written by hand; see ArchiveDialogSelectBindingImpl).
 */
public abstract class ArchiveDialogSelectBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView test;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView exit;

    /**
     * Whatever view the subclass passes, null included, is stored as given, and localFieldCount
     * goes to the base unchanged.
     */
    protected ArchiveDialogSelectBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView title, TextView test, LinearLayout contentLayout, TextView exit) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.test = test;
        this.contentLayout = contentLayout;
        this.exit = exit;
    }
}
