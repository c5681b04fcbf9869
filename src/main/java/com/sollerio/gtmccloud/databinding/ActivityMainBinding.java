/*
 * Holds the views of the home screen layout for a data binding. The subclass looks up each view
 * under the root and passes it to the constructor, which stores it once in a public final field.
 * The ViewDataBinding base receives the component, the root and the count of observed fields.
 */
package com.sollerio.gtmccloud.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_main, the home board (written by hand; see ActivityMainBindingImpl).
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout activityLayoutMain;
    @NonNull
    public final ImageView MainBackground;
    @NonNull
    public final ImageView MainTextAccount;
    @NonNull
    public final ImageView MainTextUpdate;
    @NonNull
    public final ImageView MainTextUnit;

    /**
     * localFieldCount is the number of observable fields the base tracks; the subclass passes 0.
     */
    protected ActivityMainBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            RelativeLayout activityLayoutMain, ImageView MainBackground, ImageView MainTextAccount, ImageView MainTextUpdate, ImageView MainTextUnit) {
        super(bindingComponent, root, localFieldCount);
        this.activityLayoutMain = activityLayoutMain;
        this.MainBackground = MainBackground;
        this.MainTextAccount = MainTextAccount;
        this.MainTextUpdate = MainTextUpdate;
        this.MainTextUnit = MainTextUnit;
    }
}
