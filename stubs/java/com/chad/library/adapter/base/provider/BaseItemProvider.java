package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9's BaseItemProvider (not served by any registry):
 * the layout and binding of one view type of a MultipleItemRvAdapter. mContext is the list's
 * context, set before each convert.
 */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    public Context mContext;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    public void onClick(V helper, T data, int position) {
    }

    public boolean onLongClick(V helper, T data, int position) {
        return false;
    }
}
