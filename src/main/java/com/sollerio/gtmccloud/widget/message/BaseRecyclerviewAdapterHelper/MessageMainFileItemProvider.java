/*
 * Binds threads that carry files. It reuses the text row's bindThread, then shows the shared
 * layout's pager and fills it with the thread's files. The cover cache map is owned by the caller
 * and is handed to each pager adapter together with the row's position, so covers can be found per
 * row.
 */
package com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.adapter.FileViewPagerAdapter;
import com.sollerio.gtmccloud.message.adapter.HomeAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.DataItem;
import com.sollerio.gtmccloud.message.ui.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A thread of the board with files: the text row plus a pager over its files. Video covers loaded
 * for a row are kept in the adapter's cache under the row's position.
 */
public class MessageMainFileItemProvider extends MessageMainTextItemProvider {
    LinearLayoutManager layoutManager;
    HashMap<Integer, ArrayList<Target<Drawable>>> thumbnailCache;

    public MessageMainFileItemProvider(HomeFragment fragment, LinearLayoutManager layoutManager, HomeAdapter adapter, HashMap<Integer, ArrayList<Target<Drawable>>> thumbnailCache) {
        super(fragment, adapter);
        this.layoutManager = layoutManager;
        this.thumbnailCache = thumbnailCache;
    }

    @Override
    public int viewType() {
        return HomeAdapter.TYPE_FILE;
    }

    @Override
    public void convert(BaseViewHolder helper, DataItem item, int position) {
        bindThread(fragment.getActivity(), helper.itemView, item);
        ViewPager pager = helper.itemView.findViewById(R.id.view_pager);
        // Both providers inflate item_message_main. The text provider hides this pager, so it must
        // be shown here.
        pager.setVisibility(View.VISIBLE);
        // A new pager adapter is made on each bind. The key is the holder's adapter position,
        // under which covers for this row are recorded in thumbnailCache.
        FileViewPagerAdapter files = new FileViewPagerAdapter(fragment.getActivity(), item.getMessage().getFiles(), thumbnailCache, helper.getAdapterPosition());
        // A tap on a file opens its thread, where the file can be opened.
        files.setOpenListener((page, file) -> openThread(fragment, item.getId()));
        pager.setAdapter(files);
    }
}
