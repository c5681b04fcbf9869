/*
 * Holds the news list screen's views for a data binding: the back text, a swipe-refresh container
 * with its recycler list, the top bar and a NiceSpinner. The subclass maps the views and passes
 * them to the constructor, which stores each one once in a public final field.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sollerio.gtmccloud.widget.news.NiceSpinner;

/**
 * Binding of layout activity_news (written by hand; see ActivityNewsBindingImpl).
 */
public abstract class ActivityNewsBinding extends ViewDataBinding {
    @NonNull
    public final TextView newsBack;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final RelativeLayout topLayout;
    @NonNull
    public final NiceSpinner typeSpinner;

    /**
     * The parameter order must match the order in which the subclass casts its bindings array.
     */
    protected ActivityNewsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView newsBack, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout,
            RelativeLayout topLayout, NiceSpinner typeSpinner) {
        super(bindingComponent, root, localFieldCount);
        this.newsBack = newsBack;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.topLayout = topLayout;
        this.typeSpinner = typeSpinner;
    }
}
