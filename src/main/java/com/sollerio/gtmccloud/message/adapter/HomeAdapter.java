/*
 * Shows the home listing in two row layouts: text when an item has no message or no files, and
 * file otherwise, with one registered provider for each. The file provider gets thumbnailCache, a
 * map from adapter position to the Glide targets loaded for that row. When a row detaches from the
 * window, the Glide targets stored for the positions five before and five after it are cleared,
 * which releases thumbnails that are far from the visible rows.
 */
package com.sollerio.gtmccloud.message.adapter;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.DataItem;
import com.sollerio.gtmccloud.message.ui.fragment.HomeFragment;
import com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper.MessageMainFileItemProvider;
import com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper.MessageMainTextItemProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeAdapter extends MultipleItemRvAdapter<DataItem, BaseViewHolder> {

    public static final int TYPE_TEXT= 100;
    public static final int TYPE_FILE=200;
    /**
     * Keyed by adapter position; this class only reads it to clear loads, and never removes its
     * entries.
     */
    HashMap<Integer,ArrayList<Target<Drawable>>> thumbnailCache=new HashMap<>();


    LinearLayoutManager layoutManager;
    HomeFragment fragment;
    public HomeAdapter(@Nullable List<DataItem> data, HomeFragment fragment, LinearLayoutManager layoutManager) {
        super(data);
        this.fragment=fragment;
        this.layoutManager = layoutManager;
        // Called after the fields are set, since provider registration passes fragment,
        // layoutManager and thumbnailCache along.
        this.finishInitialize();
    }

    @Override
    protected int getViewType(DataItem listingBean_data_temp) {
        int itemType=TYPE_TEXT;
        // A null message, a null list or an empty list of files gives TYPE_TEXT; a message with
        // two files gives TYPE_FILE.
        if (listingBean_data_temp.getMessage()==null||listingBean_data_temp.getMessage().getFiles()==null||listingBean_data_temp.getMessage().getFiles().size()==0){
            itemType=TYPE_TEXT;
        }else{
            itemType=TYPE_FILE;
        }
        return itemType;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new MessageMainTextItemProvider(fragment,this));
        mProviderDelegate.registerProvider(new MessageMainFileItemProvider(fragment,layoutManager,this,thumbnailCache));
    }
    @Override
    protected void convert(BaseViewHolder helper, DataItem item) {
        // Neither case does any work of its own; super.convert hands the row to the matching
        // provider.
        switch (helper.getItemViewType()) {
            case TYPE_TEXT:
                break;
            case TYPE_FILE:
                break;
        }
        super.convert(helper, item);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        // release thumbnail loads of items five positions away in either direction
        if (thumbnailCache.get(holder.getAdapterPosition()-5)!=null){
            // Example: a row at position 12 detaching clears the targets stored for 7 and 17;
            // Glide.with(fragment).clear cancels each load and frees its resources.
            for(int i=0;i<thumbnailCache.get(holder.getAdapterPosition()-5).size();i++){
                Glide.with(fragment).clear(thumbnailCache.get(holder.getAdapterPosition()-5).get(i));

            }



        }
        // a holder already out of the list has no position (-1), which would name position 4
        if (holder.getAdapterPosition()>=0 && thumbnailCache.get(holder.getAdapterPosition()+5)!=null){
            for(int i=0;i<thumbnailCache.get(holder.getAdapterPosition()+5).size();i++){
                Glide.with(fragment).clear(thumbnailCache.get(holder.getAdapterPosition()+5).get(i));

            }
        }
        // Called after the clearing, so the library still gets its own detach handling.
        super.onViewDetachedFromWindow(holder);
    }

}
