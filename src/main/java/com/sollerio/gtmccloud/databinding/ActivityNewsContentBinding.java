/*
 * Holds the news article screen's views and its three string variables for a data binding. The
 * constructor stores each view once in a public final field. The subclass implements the setters:
 * each stores its value in the protected field that the getter reads, and for date and title it
 * also schedules the matching views for update. The id is kept as a string and read back through
 * getId.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.widget.news.StatusView;

/**
 * Binding of layout activity_news_content (written by hand; see ActivityNewsContentBindingImpl).
 * Variables: date, title and id (the news id, a String).
 */
public abstract class ActivityNewsContentBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardview;
    @NonNull
    public final RelativeLayout layout2;
    @NonNull
    public final View line;
    @NonNull
    public final TextView newsBack;
    @NonNull
    public final TextView newsDate;
    @NonNull
    public final TextView newsTitle;
    @NonNull
    public final FrameLayout recycleLayout;
    @NonNull
    public final RecyclerView recyclerview;
    @NonNull
    public final StatusView status;
    @NonNull
    public final LinearLayout titleDated;
    @NonNull
    public final RelativeLayout topLayout;

    /**
     * Holds the last value given to setDate; it is null until set.
     */
    @Nullable
    protected String mDate;
    @Nullable
    protected String mTitle;
    /**
     * Stored only; no view in this layout is updated from it.
     */
    @Nullable
    protected String mId;

    /**
     * Views arrive in the order in which the subclass casts its bindings array, so changing one
     * side means changing both.
     */
    protected ActivityNewsContentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            CardView cardview, RelativeLayout layout2, View line, TextView newsBack, TextView newsDate,
            TextView newsTitle, FrameLayout recycleLayout, RecyclerView recyclerview, StatusView status,
            LinearLayout titleDated, RelativeLayout topLayout) {
        super(bindingComponent, root, localFieldCount);
        this.cardview = cardview;
        this.layout2 = layout2;
        this.line = line;
        this.newsBack = newsBack;
        this.newsDate = newsDate;
        this.newsTitle = newsTitle;
        this.recycleLayout = recycleLayout;
        this.recyclerview = recyclerview;
        this.status = status;
        this.titleDated = titleDated;
        this.topLayout = topLayout;
    }

    /**
     * Implementations store date in mDate before getDate can return it.
     */
    public abstract void setDate(@Nullable String date);

    @Nullable
    public String getDate() {
        return mDate;
    }

    /**
     * Same contract as setDate, for mTitle.
     */
    public abstract void setTitle(@Nullable String title);

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    public abstract void setId(@Nullable String id);

    @Nullable
    public String getId() {
        return mId;
    }
}
