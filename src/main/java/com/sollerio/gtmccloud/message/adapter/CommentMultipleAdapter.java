/*
 * Shows a list of comments, picking one of three row layouts from the MIME type of the comment's
 * first attached file. There is one registered provider for each layout, and each gets the
 * activity, some also get the layout manager, and all get this adapter. The constructor stores its
 * fields before it calls finishInitialize, because provider registration runs from there and reads
 * those fields.
 */
package com.sollerio.gtmccloud.message.adapter;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.LatestItem;
import com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper.MessageCommentImageItemProvider;
import com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper.MessageCommentTextItemProvider;
import com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper.MessageCommentVideoItemProvider;

import java.util.List;

public class CommentMultipleAdapter extends MultipleItemRvAdapter<LatestItem, BaseViewHolder> {

    /**
     * The values getViewType returns; the helper library sends each row to the provider that
     * reports the same type.
     */
    public static final int TYPE_TEXT= 100;
    public static final int TYPE_VIDEO= 200;
    public static final int TYPE_FILE=300;

    Activity activity;
    LinearLayoutManager layoutManager;
    public CommentMultipleAdapter(@Nullable List<LatestItem> data,Activity activity,LinearLayoutManager layoutManager) {
        super(data);
        this.activity=activity;
        this.layoutManager=layoutManager;
        // Must come last: it ends in registerItemProvider, which passes activity and layoutManager
        // to the providers.
        this.finishInitialize();
    }

    @Override
    protected int getViewType(LatestItem comment) {
        // No files gives TYPE_TEXT. Otherwise only the first file decides: "image/png" gives
        // TYPE_FILE, "video/mp4" gives TYPE_VIDEO and "application/pdf" gives TYPE_FILE, so images
        // and other files share one layout.
        int itemType=TYPE_TEXT;
        if (comment.getFiles()==null||comment.getFiles().size()==0||comment.getFiles().size()==0){
            itemType=TYPE_TEXT;
        }else{
            if (comment.getFiles().get(0).getMimeType().contains("image"))    itemType=TYPE_FILE;
            else if (comment.getFiles().get(0).getMimeType().contains("video"))    itemType=TYPE_VIDEO;
            else itemType=TYPE_FILE;
        }
        return itemType;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new MessageCommentTextItemProvider(activity,this));
        mProviderDelegate.registerProvider(new MessageCommentVideoItemProvider(activity,this));
        mProviderDelegate.registerProvider(new MessageCommentImageItemProvider(activity,layoutManager,this));
    }
    @Override
    protected void convert(BaseViewHolder helper, LatestItem item) {
        // super.convert hands the row to the provider that matches its view type.
        super.convert(helper, item);
    }
}
