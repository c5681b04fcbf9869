package com.sollerio.gtmccloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.catalog.Helper.AppData;
import com.sollerio.gtmccloud.widget.catalog.drawableview.DrawableView;
import com.sollerio.gtmccloud.widget.catalog.drawableview.DrawableViewConfig;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NoteItem;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NotesView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists notes either as text or as drawn strokes. One viewMode, fixed in the constructor, applies
 * to every item. The constructor reads the thumbnail canvas size and brush settings once and works
 * out a scale from the full note width down to the list width. Every holder's DrawableView gets
 * these shared values. updateData swaps in a new set of NoteItems, and a tap passes the tapped
 * NoteItem to the registered listener.
 */
public class NoteRecyclerViewAdapter extends RecyclerView.Adapter<NoteRecyclerViewAdapter.MyTextViewHolder> {

    private OnItemClickListener itemClickListener;
    private ArrayList<NoteItem> items = new ArrayList<>();
    private final LayoutInflater inflater;
    private final Context context;
    private int viewMode;

    private int canvasWidth, canvasHeight;
    private DrawableViewConfig drawConfig;
    private float scale = 1;

    public NoteRecyclerViewAdapter(Context context, int viewMode) {
        this.context = context;
        this.viewMode = viewMode;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        canvasWidth = context.getResources().getDimensionPixelSize(R.dimen.catalog_note_list_width);
        canvasHeight = context.getResources().getDimensionPixelSize(R.dimen.catalog_note_list_height);
        drawConfig = new DrawableViewConfig();
        drawConfig.setStrokeColor(AppData.getCanvasBrushColor(context));
        drawConfig.setShowCanvasBounds(false);
        drawConfig.setStrokeWidth(AppData.getCanvasBrushWidth(context));
        // The float cast keeps the fraction. For example, a list width of 200px and a note width
        // of 800px give a scale of 0.25, so strokes recorded at full size are drawn at a quarter
        // size.
        scale = (float) canvasWidth / context.getResources().getDimensionPixelSize(R.dimen.catalog_note_width);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void updateData(List<NoteItem> items) {
        // The adapter keeps its own list and copies the given items into it, so later changes to
        // the caller's list do not change what is shown until the next updateData. It also rebinds
        // every row.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyTextViewHolder holder, int position) {
        NoteItem noteItem = items.get(position);
        // 1001 shows text notes, 1002 shows drawn notes
        if (viewMode == NotesView.MODE_TEXT) {
            holder.textView.setVisibility(View.VISIBLE);
            holder.drawableView.setVisibility(View.INVISIBLE);
            holder.textView.setText(noteItem.text);
        } else if (viewMode == NotesView.MODE_DRAW) {
            holder.textView.setVisibility(View.INVISIBLE);
            holder.drawableView.setVisibility(View.VISIBLE);
            // clear runs before updatePaths2 receives this note's paths, because the holder may
            // still carry the strokes of the note it was bound to before.
            holder.drawableView.clear();
            holder.drawableView.updatePaths2(noteItem.paths);
        }
        // imagePosition is zero-based and the label is one-based, so position 0 shows "1". This
        // runs in every mode, including one that matches neither branch above.
        holder.pageNumber.setText(String.valueOf(noteItem.imagePosition + 1));
    }


    @Override
    public MyTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyTextViewHolder(inflater.inflate(R.layout.item_catalog_note_list, parent, false));
    }

    public class MyTextViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        TextView pageNumber;
        DrawableView drawableView;

        public MyTextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.note_view);
            pageNumber = itemView.findViewById(R.id.page_no);
            drawableView = itemView.findViewById(R.id.note_drawable_view);
            // Every holder receives the same drawConfig instance and scale, so a change to that
            // config shows up in all note drawings.
            drawableView.setCanvasSize(canvasWidth, canvasHeight);
            drawableView.setConfig(drawConfig);
            drawableView.setScale(scale);
            itemView.setOnClickListener(v -> onItemClicked(v));
        }

        private void onItemClicked(View v) {
            // A tap between a change and the next layout has no position yet and is let go.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItmemClick(items.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Called with the NoteItem at the tapped position, looked up from the adapter's current list
     * at the time of the tap.
     */
    public interface OnItemClickListener {
        public void onItmemClick(NoteItem item);
    }
}
