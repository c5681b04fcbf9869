/*
 * Shows the notes of one catalog version as a two-column grid and passes a tapped note's image
 * path back to the owning version dialog. Once the view exists, onViewCreated builds the grid and
 * loads the version's notes from the shared save-data singleton. It keeps only the notes whose
 * mode equals the version index and that carry an image path, then hands them to the adapter. The
 * click lambda routes each tap through onNoteItemClick.
 */
package com.sollerio.gtmccloud.widget.catalog.catalog_reader;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.adapter.NoteRecyclerViewAdapter;
import com.sollerio.gtmccloud.databinding.FragmentCatalogRecycleviewBinding;
import com.sollerio.gtmccloud.widget.catalog.Helper.CatalogSaveDataHelper;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NoteItem;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogVersionInfosDialog;

import java.util.ArrayList;

public class CatalogInfosNoteFragment extends Fragment {
    FragmentCatalogRecycleviewBinding binding;
    CatalogVersionInfosDialog versionInfosDialog;
    private NoteRecyclerViewAdapter adapter;
    /**
     * Selects which version's notes are loaded, and is also the mode value each note must match to
     * be shown.
     */
    private int versionIndex;

    public CatalogInfosNoteFragment(CatalogVersionInfosDialog versionInfosDialog, int versionIndex) {
        this.versionInfosDialog = versionInfosDialog;
        this.versionIndex = versionIndex;
    }

    private void onNoteItemClick(NoteItem item) {
        versionInfosDialog.onPageItemClick(item.imagePath);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil
                .inflate(inflater,  R.layout.fragment_catalog_recycleview, container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The span count of 2 is what SpaceItemDecoration's odd-position test relies on.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new NoteRecyclerViewAdapter(getActivity(), versionIndex);
        adapter.setOnItemClickListener(item -> onNoteItemClick(item));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new CatalogInfosNoteFragment.SpaceItemDecoration(15));
        ArrayList<NoteItem> allNotes = CatalogSaveDataHelper.getInstance().getSelectedVersionNote(versionIndex);
        ArrayList<NoteItem> localNotes = new ArrayList<>();
        // A note is kept only when its mode equals the version index and it has an image path,
        // since a tap forwards that path; with versionIndex 1, a mode-1 note without an image is
        // dropped.
        for (NoteItem noteItem : allNotes){
            if (noteItem.mode == versionIndex && noteItem.imagePath != null) {
                localNotes.add(noteItem);
            }
        }
        adapter.updateData(localNotes);
        // The empty message is set only when the filtered list is empty; otherwise the text view
        // keeps whatever the layout gives it.
        if (localNotes.size() == 0) {
            binding.emptyText.setText(R.string.note_empty);
        }
    }

    /**
     * Adds top spacing to every cell and left spacing to the right-hand column: with 15 pixels,
     * position 3 (3 % 2 == 1) gets top 15 and left 15, while position 2 gets only top 15.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing = 0;

        public SpaceItemDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            outRect.top = spacing;
//only for the two-column grid: add left spacing to the second column
            if (parent.getChildLayoutPosition(view) % 2 == 1)
                outRect.left = spacing;

        }
    }
}
