/*
 * Shows a row of page thumbnails, one per image path, with each image a third of the catalog's
 * small page size and a one-based page number under it. Page numbers of selected paths are drawn
 * in an orange from resources, and all others in white. updateSelect replaces the selected paths
 * and rebinds every item. A tap passes the tapped path to the registered listener.
 */
package com.sollerio.gtmccloud.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.catalog.DataObject.CatalogViewConfig;

import java.util.ArrayList;
import java.util.Arrays;

public class ThumbRecyclerViewAdapter extends RecyclerView.Adapter<ThumbRecyclerViewAdapter.MyViewHolder> {

    /**
     * The same factor shrinks the thumbnail view size and sets the Glide thumbnail multiplier.
     */
    private static int shrinkFactor = 3;

    public interface OnItemClickListener {
        public void onItmemClick(String path);
    }

    private OnItemClickListener itemClickListener;
    private ArrayList<String> paths = new ArrayList<>();
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private final LayoutInflater inflater;
    private final Context context;
    private int selectedColor;
    private int thumbWidth, thumbHeight;

    public ThumbRecyclerViewAdapter(Context context, CatalogViewConfig viewConfig, ArrayList<String> paths) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, not copied, so changes made to it are seen on
        // the next bind.
        this.paths = paths;
        // Integer division: a smallW of 600 gives 200, and 601 also gives 200.
        thumbWidth = viewConfig.smallW / shrinkFactor;
        thumbHeight = viewConfig.smallH / shrinkFactor;

        // Context.getColor(int) exists only from API 23 (M); older devices read the color through
        // Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            selectedColor = context.getColor(R.color.catalog_bt_select_orange);
        } else {
            selectedColor = context.getResources().getColor(R.color.catalog_bt_select_orange);
        }

    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Takes any number of paths. Calling it with none clears the selection, so every number turns
     * white.
     */
    public void updateSelect(String... paths) {
        this.selectedPaths.clear();
        this.selectedPaths.addAll(Arrays.asList(paths));
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int index) {
        int leftPadding = 10;
        // Each item has 10px of left padding and only the last one also gets 10px on the right.
        // With 5 paths, index 4 is padded on both sides and indexes 0 to 3 only on the left.
        int rightPadding = (index == paths.size() - 1) ? 10 : 0;
        holder.itemView.setPadding(leftPadding, 0, rightPadding, 0);

        final String path = paths.get(index);
        // Glide first shows a copy at 1/3 of the requested size, then the full load replaces it.
        Glide.with(context).load(path).thumbnail(1f / shrinkFactor).into(holder.thumbView);
        holder.pageNumber.setText(String.valueOf(index + 1));
        // indexOf compares paths with equals, so a selected path highlights every position that
        // holds an equal string.
        holder.pageNumber.setTextColor(selectedPaths.indexOf(path) != -1 ? selectedColor : Color.WHITE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_catalog_thumb, parent, false));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        TextView pageNumber;

        public MyViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.image);
            pageNumber = itemView.findViewById(R.id.page_no);
            // The cast requires the image's parent in item_catalog_thumb to be a RelativeLayout.
            // Otherwise creating a holder throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbView.getLayoutParams();
            params.width = thumbWidth;
            params.height = thumbHeight;
            thumbView.setLayoutParams(params);
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View v) {
            // A tap between a change and the next layout has no position yet and is let go.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItmemClick(paths.get(getAdapterPosition()));
            }
        }
    }


}
