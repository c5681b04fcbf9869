/*
 * Exposes the share chooser dialog's link, file and exit text views as final fields, filled once
 * by the constructor. No variable or bound value is kept.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout archive_dialog_share_select (written by hand; see
 * ArchiveDialogShareSelectBindingImpl).
 */
public abstract class ArchiveDialogShareSelectBinding extends ViewDataBinding {
    @NonNull
    public final TextView link;
    @NonNull
    public final TextView file;
    @NonNull
    public final TextView exit;

    /**
     * localFieldCount goes to ViewDataBinding unchanged; the subclass passes 0.
     */
    protected ArchiveDialogShareSelectBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView link, TextView file, TextView exit) {
        super(bindingComponent, root, localFieldCount);
        this.link = link;
        this.file = file;
        this.exit = exit;
    }
}
