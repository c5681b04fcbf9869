/*
 * Turns Table_File rows into list or grid cells and sends taps, long taps and star taps to one
 * OnItemListener. The caller passes in two maps once: download progress by file id, and ids being
 * unzipped. The caller keeps them current. The adapter only reads them, so after a change the
 * caller must call notifyFile or a set method to redraw. Each bind works out a filter slot with
 * kindOf, picks the icon and background from it, and then chooses one status text by a fixed
 * priority.
 */
package com.sollerio.gtmccloud.archive;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.archive.module.DownloadProgreesData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of ArchiveActivity, as a list or a grid: a type icon (or the thumbnail), the name, the
 * date and size (or a folder's item count), a star, and one action that follows the download
 * state: download, stop (with progress), resume, unzipping or open.
 */
public class ArchiveAdapter extends RecyclerView.Adapter<ArchiveAdapter.ViewHolder> {
    /** Filter slots of ArchiveActivity.filterFlags, the order SettingController uses. */
    public static final int CATALOG = 0, IMAGE = 1, VIDEO = 2, OFFICE = 3, PDF = 4, FOLDER = 5;

    /**
     * A tap on the row and a tap on its status text both reach onItemClick, so the receiver picks
     * the action from the file's state.
     */
    public interface OnItemListener {
        void onItemClick(Table_File file);

        void onItemLongClick(Table_File file);

        void onStarClick(Table_File file);
    }

    private final List<Table_File> files = new ArrayList<>();
    /**
     * Item counts of folder rows, keyed by folder id; a folder missing from the map shows 0.
     */
    private Map<Long, Integer> folderCounts = new HashMap<>();
    private List<Table_File> selected = new ArrayList<>();
    /**
     * A key in this map makes the row show stop and a progress bar taken from its entry.
     */
    private final HashMap<Long, DownloadProgreesData> progressMap;
    /**
     * Only the keys are read: an id here shows the unzipping status ahead of every other state.
     */
    private final HashMap<Long, Long> unzippedIds;
    private final OnItemListener listener;
    private boolean grid, showFolderCount, marquee;

    public ArchiveAdapter(HashMap<Long, DownloadProgreesData> progressMap, HashMap<Long, Long> unzippedIds, OnItemListener listener) {
        this.progressMap = progressMap;
        this.unzippedIds = unzippedIds;
        this.listener = listener;
    }

    /** The filter slot of a row: by its type, else by its extension. */
    public static int kindOf(Table_File file) {
        // A null type or extension becomes empty, matches no test and falls through to OFFICE. The
        // first hit wins: a "video" type with a pdf extension is VIDEO, and a zip file is CATALOG
        // whatever its type unless it is a folder. The extension is lowercased, so "JPG" is IMAGE.
        String type = file.getType() == null ? "" : file.getType();
        String ext = file.getFile_extension() == null ? "" : file.getFile_extension().toLowerCase();
        if (type.equals("folder")) return FOLDER;
        if (type.equals("book") || ext.equals("zip")) return CATALOG;
        if (type.equals("image") || ext.matches("jpe?g|png|gif|bmp|webp")) return IMAGE;
        if (type.equals("video") || ext.matches("mp4|mov|m4v|3gp|avi")) return VIDEO;
        if (type.equals("pdf") || ext.equals("pdf")) return PDF;
        return OFFICE;
    }

    public void setData(List<Table_File> rows, Map<Long, Integer> folderCounts, boolean showFolderCount, boolean marquee) {
        // The rows are copied into the adapter's own list, while folderCounts is kept by
        // reference.
        files.clear();
        files.addAll(rows);
        this.folderCounts = folderCounts;
        this.showFolderCount = showFolderCount;
        this.marquee = marquee;
        notifyDataSetChanged();
    }

    public void setGrid(boolean grid) {
        this.grid = grid;
        notifyDataSetChanged();
    }

    public void setSelected(List<Table_File> selected) {
        // A null selection becomes an empty list so isSelected can always iterate; a non-null list
        // is kept by reference.
        this.selected = selected == null ? new ArrayList<>() : selected;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it are not drawn until a
     * notify call.
     */
    public List<Table_File> getData() {
        return files;
    }

    /** Redraws the rows of this id (a download's progress changed). */
    public void notifyFile(long id) {
        // The scan goes on after a match, so every row with this id is redrawn.
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getId() == id) notifyItemChanged(i);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 1 picks the grid layout in onCreateViewHolder and 0 the list layout; setGrid's full
        // refresh makes rows rebind with the new type.
        return grid ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.archive_item_grid : R.layout.archive_item_list;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Table_File file = files.get(position);
        int kind = kindOf(file);
        // Every view property is set on each bind because holders are recycled and would otherwise
        // keep the values of the row they last showed.
        holder.itemView.setBackgroundColor(isSelected(file) ? 0xFFD6E6FF : Color.WHITE);
        holder.name.setText(file.getName());
        holder.name.setEllipsize(marquee ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // -1 repeats the marquee without end; a TextView only scrolls while selected, hence
        // setSelected(marquee).
        holder.name.setMarqueeRepeatLimit(-1);
        holder.name.setSelected(marquee);

        holder.icon.setBackgroundResource(backgroundOf(file, kind));
        int iconRes = iconOf(kind);
        if (TextUtils.isEmpty(file.getThumbnail_url())) {
            holder.icon.setImageResource(iconRes);
        } else {
            Glide.with(holder.icon).load(file.getThumbnail_url()).placeholder(iconRes).error(iconRes).into(holder.icon);
        }

        holder.itemView.setOnClickListener(v -> listener.onItemClick(file));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(file);
            return true;
        });
        // Folder rows hide the star, status and progress and return early; the path below makes
        // them visible again for a holder recycled from a folder row.
        if (kind == FOLDER) {
            Integer count = folderCounts.get(file.getId());
            holder.info.setText(showFolderCount ? holder.itemView.getContext().getString(R.string.archive_items, count == null ? 0 : count) : "");
            holder.star.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.progress.setVisibility(View.GONE);
            return;
        }
        holder.info.setText((file.getDate() == null ? "" : file.getDate()) + "  " + sizeText(file.getSize()));
        holder.star.setVisibility(View.VISIBLE);
        holder.star.setBackgroundResource(file.getIsLike() ? R.drawable.archive_star_icon_click : R.drawable.archive_star_icon);
        holder.star.setOnClickListener(v -> listener.onStarClick(file));
        holder.status.setVisibility(View.VISIBLE);
        holder.status.setOnClickListener(v -> listener.onItemClick(file));

        DownloadProgreesData progress = progressMap.get(file.getId());
        // A live progress entry wins over the file's stored current size.
        int done = progress != null ? progress.getCurrentSize() : file.getCurrentSize();
        // The 100L keeps the product in long so large sizes do not overflow int; e.g. done 512 of
        // size 2048 gives 25. A size of 0 or less gives 0 instead of dividing by zero.
        holder.progress.setProgress(file.getSize() > 0 ? (int) (100L * done / file.getSize()) : 0);
        // The bar shows while a progress entry exists, or for a file that still needs download but
        // already has some bytes.
        holder.progress.setVisibility(progress != null || (file.getFile_needDownload() && done > 0) ? View.VISIBLE : View.GONE);
        // First match wins: unzipping, then stop for a progress entry, then open once no download
        // is needed, then resume if bytes exist, else download. E.g. needDownload true, no
        // progress entry and done 300 shows resume.
        if (unzippedIds.containsKey(file.getId())) {
            setStatus(holder, R.string.archive_unzipping, 0xFF8E44AD);
        } else if (progress != null) {
            setStatus(holder, R.string.archive_stop, 0xFFD35400);
        } else if (!file.getFile_needDownload()) {
            setStatus(holder, R.string.archive_open, 0xFF2E9E4F);
        } else if (done > 0) {
            setStatus(holder, R.string.archive_resume, 0xFF2B63C6);
        } else {
            setStatus(holder, R.string.archive_download, 0xFF2B63C6);
        }
    }

    private boolean isSelected(Table_File file) {
        for (Table_File f : selected) {
            if (f.getId().equals(file.getId())) return true;
        }
        return false;
    }

    private static void setStatus(ViewHolder holder, int text, int color) {
        holder.status.setText(text);
        holder.status.setTextColor(color);
    }

    private static String sizeText(int bytes) {
        // Steps are 1024: 1536 gives "1.5 KB", 1048576 gives "1.0 MB", 1000 stays "1000 B".
        if (bytes >= 1024 * 1024) return String.format("%.1f MB", bytes / 1048576f);
        if (bytes >= 1024) return String.format("%.1f KB", bytes / 1024f);
        return bytes + " B";
    }

    private static int iconOf(int kind) {
        switch (kind) {
            case FOLDER: return R.drawable.archive_folder2;
            case CATALOG: return R.drawable.archive_book;
            case IMAGE: return R.drawable.archive_image;
            case VIDEO: return R.drawable.archive_video;
            case PDF: return R.drawable.archive_pdf;
            default: return R.drawable.archive_word;
        }
    }

    /**
     * Non-office kinds map one to one. OFFICE falls through to a choice by extension prefix:
     * "xlsx" gets archive_execl_icon, "pptx" gets archive_ppt_icon, and anything else gets
     * archive_office_icon.
     */
    private static int backgroundOf(Table_File file, int kind) {
        switch (kind) {
            case FOLDER: return R.drawable.archive_folder_icon;
            case CATALOG: return R.drawable.archive_book_icon;
            case IMAGE: return R.drawable.archive_image_icon;
            case VIDEO: return R.drawable.archive_video_icon;
            case PDF: return R.drawable.archive_pdf_icon;
        }
        String ext = file.getFile_extension() == null ? "" : file.getFile_extension().toLowerCase();
        if (ext.startsWith("xl")) return R.drawable.archive_execl_icon;
        if (ext.startsWith("pp") || ext.startsWith("po")) return R.drawable.archive_ppt_icon;
        return R.drawable.archive_office_icon;
    }

    /**
     * Both item layouts must contain all six ids, since the bind code uses each view without null
     * checks.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon, star;
        final TextView name, info, status;
        final ProgressBar progress;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            star = view.findViewById(R.id.star);
            name = view.findViewById(R.id.name);
            info = view.findViewById(R.id.info);
            status = view.findViewById(R.id.status);
            progress = view.findViewById(R.id.progress);
        }
    }
}
