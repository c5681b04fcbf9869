package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9's MultipleItemRvAdapter (not served by any
 * registry): each item's view type picks a registered item provider, which gives the row layout,
 * binds the row and handles its click and long click.
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(@Nullable List<T> data) {
        super(data);
    }

    /** The view type of an item; a provider with that viewType() binds it. */
    protected abstract int getViewType(T t);

    /** Registers the providers with mProviderDelegate. */
    public abstract void registerItemProvider();

    /** Call at the end of the subclass constructor, once registerItemProvider can run. */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(provider(viewType).layout(), parent));
    }

    @Override
    protected void convert(V helper, T item) {
        BaseItemProvider<T, V> provider = provider(helper.getItemViewType());
        provider.mContext = helper.itemView.getContext();
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        // Listeners are always set before provider.convert, so any listener the provider puts on
        // itemView wins; the library binds them after convert, and only when the adapter has no
        // click or long-click listener of its own.
        helper.itemView.setOnClickListener(v -> provider.onClick(helper, item, position));
        helper.itemView.setOnLongClickListener(v -> provider.onLongClick(helper, item, position));
        provider.convert(helper, item, position);
    }

    @SuppressWarnings("unchecked")
    private BaseItemProvider<T, V> provider(int viewType) {
        BaseItemProvider<T, V> provider = (BaseItemProvider<T, V>) mProviderDelegate.providers.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("No item provider for view type " + viewType);
        }
        return provider;
    }

    /** The registered providers, by view type. */
    public static class ProviderDelegate {
        private final SparseArray<BaseItemProvider> providers = new SparseArray<>();

        public void registerProvider(BaseItemProvider provider) {
            providers.put(provider.viewType(), provider);
        }
    }
}
