/*
 * Lists every saved catalog version with edit, delete and export buttons on each row, and forwards
 * picks to the owning version dialog. VersionAdapter reads the version list and the selected
 * version from the save-data singleton when onViewCreated builds it. Each row's buttons carry
 * their row position in the view tag, and three shared listeners read that tag back to find the
 * version. Renames and deletes write through the singleton and then refresh the adapter, while row
 * taps and exports are handed to the dialog.
 */
package com.sollerio.gtmccloud.widget.catalog.catalog_reader;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.sollerio.gtmccloud.Database.CatalogEditVersion;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.databinding.FragmentCatalogListviwBinding;
import com.sollerio.gtmccloud.widget.catalog.ConfirmDialog;
import com.sollerio.gtmccloud.widget.catalog.Helper.CatalogSaveDataHelper;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogVersionInfosDialog;

import java.util.List;

public class CatalogInfosVersionFragment extends Fragment {
    private FragmentCatalogListviwBinding binding;
    private VersionAdapter versionAdapter;
    private CatalogVersionInfosDialog versionInfosDialog;

    public CatalogInfosVersionFragment(CatalogVersionInfosDialog versionInfosDialog) {
        this.versionInfosDialog = versionInfosDialog;
    }

    private void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView position indexes straight into the adapter's list, so the tapped row's
        // version is what the dialog receives.
        versionInfosDialog.onVersionItemClick(versionAdapter.getItem(position));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_catalog_listviw, container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        versionAdapter = new VersionAdapter(getContext());
        binding.listview.setAdapter(versionAdapter);
        binding.listview.setOnItemClickListener((parent, view1, position, id) -> onListItemClick(parent, view1, position, id));
        // With an empty view set, the list swaps in emptyText by itself whenever the adapter
        // reports zero rows.
        binding.listview.setEmptyView(binding.emptyText);
        binding.emptyText.setText(R.string.version_empty);
    }

    /**
     * Built once with the fragment and shared by every row; the position comes from the tag that
     * getView set, not from the clicked view's place in the list.
     */
    private View.OnClickListener exportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            CatalogEditVersion catalogEditVersion = versionAdapter.getItem(position);
            versionInfosDialog.onVersionExportItemClick(catalogEditVersion);
        }
    };

    private View.OnClickListener editClickListener = new View.OnClickListener() {
        // Renames the version object, persists it through the singleton, then redraws the rows so
        // the new name shows.
        private void saveName(CatalogEditVersion catalogEditVersion, String name) {
            catalogEditVersion.setName(name);
            CatalogSaveDataHelper.getInstance().updateVersion(catalogEditVersion);
            versionAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            CatalogEditVersion catalogEditVersion = versionAdapter.getItem(position);
            // The current name goes in as the hint, and the rename runs only if the dialog's OK
            // passes its non-empty check.
            EditVersionNameDialog dialog = new EditVersionNameDialog(getContext(), R.string.catalog_version_name,
                    "", catalogEditVersion.getName());
            dialog.setListener(name -> saveName(catalogEditVersion, name));
            dialog.show();
        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        // If the deleted version is the one being shown, only the dialog is told; otherwise the
        // row at the clicked position is removed from the adapter's list and the list is redrawn.
        private void removeVersion(CatalogEditVersion catalogEditVersion, int position) {
            CatalogSaveDataHelper saveData = CatalogSaveDataHelper.getInstance();
            saveData.deleteVersion(catalogEditVersion);
            // 删除当前正在显示的版本
            if (saveData.getSelectedVersion() != null &&
                    saveData.getSelectedVersion().getId().equals(catalogEditVersion.getId())) {
                versionInfosDialog.onVersionItemDeleteCurrent();
            } else {
                versionAdapter.allVersion.remove(position);
                versionAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            CatalogEditVersion catalogEditVersion = versionAdapter.getItem(position);
            // The version and position are fixed at tap time and captured by the lambda, so the
            // removal acts on them once the user confirms.
            ConfirmDialog dialog  = new ConfirmDialog(getContext(), R.string.catalog_version_delete_sure);
            dialog.setListener(() -> removeVersion(catalogEditVersion, position));
            dialog.show();
        }
    };

    private class VersionAdapter extends BaseAdapter {

        private Context context;

        public   List<CatalogEditVersion> allVersion;

        /**
         * Read once at construction, so the highlight follows the version that was selected when
         * the adapter was built.
         */
        public   CatalogEditVersion mSelectedVersion;

        public VersionAdapter(Context context) {
            this.context = context;
            allVersion = CatalogSaveDataHelper.getInstance().getAllVersion();
            mSelectedVersion = CatalogSaveDataHelper.getInstance().getSelectedVersion();
            Log.e("allVersion",allVersion.size()+"");
        }

        @Override
        public int getCount() {
            return allVersion.size();
        }

        @Override
        public CatalogEditVersion getItem(int i) {
            return allVersion.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are simply the positions.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CatalogEditVersion item = allVersion.get(position);
            ViewHolder viewHolder = null;
            // A recycled row reuses the ViewHolder stored in its tag instead of looking up the
            // four child views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_catalog_version, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.nameText = convertView.findViewById(R.id.name);
                viewHolder.editButton = convertView.findViewById(R.id.edit);
                viewHolder.deleteButton = convertView.findViewById(R.id.delete);
                viewHolder.exportButton = convertView.findViewById(R.id.export);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.nameText.setText(item.getName());
            // Tags are reset on every bind because a recycled row may now stand at a different
            // position, and the shared listeners rely on the tag.
            viewHolder.editButton.setTag(position);
            viewHolder.editButton.setOnClickListener(editClickListener);
            viewHolder.deleteButton.setTag(position);
            viewHolder.deleteButton.setOnClickListener(deleteClickListener);
            viewHolder.exportButton.setTag(position);
            viewHolder.exportButton.setOnClickListener(exportClickListener);
            // Selection is matched by id rather than by object, and the else branch clears any
            // highlight a recycled row still carries.
            if (mSelectedVersion != null && item.getId().equals(mSelectedVersion.getId())) {
                viewHolder.nameText.setSelected(true);
            } else {
                viewHolder.nameText.setSelected(false);
            }
            return convertView;
        }

        public class ViewHolder {
            TextView nameText;
            ImageView editButton;
            ImageView deleteButton;
            ImageView exportButton;
        }
    }
}
