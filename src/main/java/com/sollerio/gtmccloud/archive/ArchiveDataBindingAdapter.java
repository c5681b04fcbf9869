/*
 * Extends BaseQuickAdapter so that item layouts for Table_File rows are inflated through data
 * binding. The binding is stored as a tag on each item's root view, and ArchiveViewHolder reads it
 * back from that tag. Subclasses supply the layout and the binding of item data.
 */
package com.sollerio.gtmccloud.archive;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.R;

import java.util.List;

public abstract class ArchiveDataBindingAdapter extends BaseQuickAdapter<Table_File, ArchiveDataBindingAdapter.ArchiveViewHolder> {
    public ArchiveDataBindingAdapter(int layoutResId, List<Table_File> data) {
        super(layoutResId, data);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        // A layout without a data-binding root makes inflate return null. The plain inflation is
        // then used, and getBinding later returns null for those items.
        if(binding==null)return super.getItemView(layoutResId, parent);
        View view = binding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support,binding);
        return view;
    }

    public static class ArchiveViewHolder extends BaseViewHolder {
        public ArchiveViewHolder(View view) {
            super(view);
        }
        /**
         * Returns the binding stored by getItemView under the BaseQuickAdapter_databinding_support
         * tag.
         */
        public ViewDataBinding getBinding(){
            return (ViewDataBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        }
    }
}
