/*
 * Drives the archive settings drawer: it enables or greys out the star and download shortcuts from
 * database counts, binds the view-mode buttons and the filter switches, and closes the drawer
 * after a choice. Choices go into the caller's selectionState and filterFlags arrays and into Hawk
 * storage. They are then reported to the hosting ArchiveActivity through onSettingViewCallback,
 * or, for view mode, to an optional OnCallBackListener. setSettingDialog attaches the listeners;
 * the setFresh methods can be rerun alone to update the shortcuts.
 */
package com.sollerio.gtmccloud.archive.module;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.archive.ArchiveActivity;
import com.sollerio.gtmccloud.archive.ArchiveAdapter;
import com.orhanobut.hawk.Hawk;

public class SettingController {
    private SettingView settingView;
    private Context context;
    private EditText keywordInput;
    private ImageView selectedIcon;
    private boolean showModeButtons;

    /**
     * Shared with the caller and changed in place: the star listener sets slot 0 and clears slot
     * 1, the download listener does the reverse, so after either click exactly one of the two is
     * true.
     */
    boolean[] selectionState;
    /**
     * Also shared with the caller, indexed by the ArchiveAdapter type constants and written only
     * by checkedChangeListener when a filter switch changes.
     */
    boolean[] filterFlags;

    /**
     * context must be an ArchiveActivity: it is cast here to become onRefreshCallback and cast
     * again in setFreshStar and setFreshDownload to read button_id, so any other Context throws
     * ClassCastException. show decides whether setSettingDialog binds the grid and list buttons.
     */
    public SettingController(Context context, SettingView settingView, boolean[] selectionState, boolean[] filterFlags, ImageView selectedIcon, EditText keywordInput, DrawerLayout drawerLayout, RelativeLayout drawerView, boolean show) {
        this.context = context;
        this.settingView = settingView;
        this.selectionState = selectionState;
        this.filterFlags = filterFlags;
        this.keywordInput = keywordInput;
        this.selectedIcon = selectedIcon;
        this.showModeButtons = show;
        this.drawerLayout = drawerLayout;
        this.drawerView = drawerView;

        this.onRefreshCallback = ((ArchiveActivity)context);
    }

    /**
     * Used with drawerView by the star, download and mode listeners to close the drawer once a
     * choice is made.
     */
    DrawerLayout drawerLayout;

    private View.OnClickListener starListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectionState[0] = true;
            selectionState[1] = false;
            // The keyword is forwarded only while selectedIcon is selected, and it is read before
            // the field is cleared below; swapping these steps would always send an empty string.
            if (!selectedIcon.isSelected()) {
                onRefreshCallback.onSettingViewCallback(true, "");
            } else {
                onRefreshCallback.onSettingViewCallback(true, keywordInput.getText().toString());
            }
            keywordInput.setText("");
            drawerLayout.closeDrawer(drawerView);
        }
    };
    private View.OnClickListener downloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectionState[0] = false;
            selectionState[1] = true;
            if (!selectedIcon.isSelected()) {
                onRefreshCallback.onSettingViewCallback(true, "");
            } else {
                onRefreshCallback.onSettingViewCallback(true, keywordInput.getText().toString());
            }
            keywordInput.setText("");
            drawerLayout.closeDrawer(drawerView);
        }
    };

    /**
     * Passes false to the optional listener for grid mode, while listModeListener passes true.
     * Both skip the callback when no listener was set, but they still clear the keyword and close
     * the drawer.
     */
    private View.OnClickListener gridModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callBackListener != null) callBackListener.onCallBack(false);
            keywordInput.setText("");
            drawerLayout.closeDrawer(drawerView);
        }
    };

    private View.OnClickListener listModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callBackListener != null) callBackListener.onCallBack(true);
            keywordInput.setText("");
            drawerLayout.closeDrawer(drawerView);
        }
    };

    RelativeLayout drawerView;

    /* 设置监听事件 */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Handles every switch bound in setSettingDialog. The first chain covers the two switches
        // that are only saved to Hawk. The second chain is checked on its own and covers the six
        // content filters, updating both filterFlags and Hawk. In every case the list is then
        // refreshed with the same keyword rule as the shortcut listeners.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (buttonView.getId() == settingView.switch_folderView.getId()) {
                Hawk.put("FILTER_FolderCount", isChecked);
            } else if (buttonView.getId() == settingView.switch_marqueeView.getId()) {
                Hawk.put("FILTER_MARQUEE", isChecked);
            }

            if (buttonView.getId() == settingView.switch_imageView.getId()) {
                filterFlags[ArchiveAdapter.IMAGE] = isChecked;
                Hawk.put("FILTER_IMAGE", isChecked);
            } else if (buttonView.getId() == settingView.switch_videoView.getId()) {
                filterFlags[ArchiveAdapter.VIDEO] = isChecked;
                Hawk.put("FILTER_VIDEO", isChecked);
            } else if (buttonView.getId() == settingView.switch_pdfView.getId()) {
                filterFlags[ArchiveAdapter.PDF] = isChecked;
                Hawk.put("FILTER_PDF", isChecked);
            } else if (buttonView.getId() == settingView.switch_fileView.getId()) {
                filterFlags[ArchiveAdapter.OFFICE] = isChecked;
                Hawk.put("FILTER_OFFICE", isChecked);
            } else if (buttonView.getId() == settingView.switch_bookView.getId()) {
                filterFlags[ArchiveAdapter.CATALOG] = isChecked;
                Hawk.put("FILTER_CATALOG", isChecked);
            } else if (buttonView.getId() == settingView.switch_folder2View.getId()) {
                filterFlags[ArchiveAdapter.FOLDER] = isChecked;
                Hawk.put("FILTER_Folder", isChecked);
            }

            if (!selectedIcon.isSelected()) {
                onRefreshCallback.onSettingViewCallback(true, "");
            } else {
                onRefreshCallback.onSettingViewCallback(true, keywordInput.getText().toString());
            }
        }
    };
    /**
     * Counts rows of the current button_id whose File_needDownload is false and whose Type is not
     * folder; the where conditions are combined with AND. A count of 0 greys the shortcut and
     * removes its click listener. A count of 3 shows the active icon and black text and attaches
     * downloadListener.
     */
    public void setFreshDownload(Table_FileDao table_fileDao){
        /* 設置下載監聽事件 */
        int needDownload_Size = (int) table_fileDao.queryBuilder()
                .where(Table_FileDao.Properties.Button_id.eq(((ArchiveActivity) context).button_id))
                .where(Table_FileDao.Properties.File_needDownload.eq(false), Table_FileDao.Properties.Type.notEq("folder"))
                .count();
        if (needDownload_Size == 0) {
            settingView.image_downloadView.setBackgroundResource(R.drawable.archive_download_icon);
            settingView.text_downloadView.setTextColor(Color.GRAY);
            settingView.layout_download.setOnClickListener(null);
        } else {
            settingView.image_downloadView.setBackgroundResource(R.drawable.archive_download_icon_click);
            settingView.layout_download.setOnClickListener(downloadListener);
            settingView.text_downloadView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Same pattern for liked rows of the current button_id: a count of zero disables the star
     * shortcut, and any other count enables it with starListener.
     */
    public void setFreshStar(Table_FileDao table_fileDao){
        /* 設置星號監聽事件 */
        int isLike_Size = (int) table_fileDao.queryBuilder()
                .where(Table_FileDao.Properties.Button_id.eq(((ArchiveActivity) context).button_id))
                .where(Table_FileDao.Properties.IsLike.eq(true))
                .count();
        if (isLike_Size == 0) {
            settingView.image_starView.setBackgroundResource(R.drawable.archive_star_icon);
            settingView.text_starView.setTextColor(Color.GRAY);
            settingView.layout_star.setOnClickListener(null);

        } else {
            settingView.image_starView.setBackgroundResource(R.drawable.archive_star_icon_click);
            settingView.layout_star.setOnClickListener(starListener);
            settingView.text_starView.setTextColor(Color.BLACK);
        }
    }
    /**
     * drawer is the layout passed in here, not the drawerLayout field, and the title bar closes it
     * at its right edge. Star and download states are refreshed first so that their listeners
     * match the current database.
     */
    public void setSettingDialog(boolean isOpenDrawer, DrawerLayout drawer, Table_FileDao table_fileDao) {
        /* 設置Drawer關閉監聽事件 */
        settingView.titileBarTextView.setOnClickListener(view -> drawer.closeDrawer(Gravity.RIGHT));

        setFreshStar(table_fileDao);
        setFreshDownload(table_fileDao);

        if (showModeButtons) {
            /* 設置模式監聽事件 */
            settingView.image_mode_gird.setOnClickListener(gridModeListener);
            settingView.image_mode_list.setOnClickListener(listModeListener);

            settingView.text_mode_gird.setOnClickListener(gridModeListener);
            settingView.text_mode_list.setOnClickListener(listModeListener);
        }

        /* 設置開關監聽事件 */
        settingView.switch_folderView.setOnCheckedChangeListener(checkedChangeListener);
        settingView.switch_folderView.setChecked(Hawk.get("FILTER_FolderCount", false));

        settingView.switch_imageView.setOnCheckedChangeListener(checkedChangeListener);
        settingView.switch_imageView.setChecked(Hawk.get("FILTER_IMAGE", true));

        settingView.switch_videoView.setOnCheckedChangeListener(checkedChangeListener);
        settingView.switch_videoView.setChecked(Hawk.get("FILTER_VIDEO", true));

        settingView.switch_pdfView.setOnCheckedChangeListener(checkedChangeListener);
        settingView.switch_pdfView.setChecked(Hawk.get("FILTER_PDF", true));

        settingView.switch_fileView.setOnCheckedChangeListener(checkedChangeListener);
        settingView.switch_fileView.setChecked(Hawk.get("FILTER_OFFICE", true));

        settingView.switch_bookView.setOnCheckedChangeListener(checkedChangeListener);
        settingView.switch_bookView.setChecked(Hawk.get("FILTER_CATALOG", true));

        settingView.switch_folder2View.setOnCheckedChangeListener(checkedChangeListener);
        settingView.switch_folder2View.setChecked(Hawk.get("FILTER_Folder", true));

        settingView.switch_marqueeView.setOnCheckedChangeListener(checkedChangeListener);
        settingView.switch_marqueeView.setChecked(Hawk.get("FILTER_MARQUEE", true));


        /* 更新右側搜尋完內容 */
        if (isOpenDrawer) {
            // An extra refresh is requested only when isOpenDrawer is true, using the same keyword
            // rule as the listeners.
            if (!selectedIcon.isSelected()) {
                onRefreshCallback.onSettingViewCallback(true, "");
            } else {
                onRefreshCallback.onSettingViewCallback(true, keywordInput.getText().toString());
            }
        }
    }

    /**
     * Implemented by ArchiveActivity. Every call made here passes true for openSetting, and title
     * carries either the keyword or an empty string.
     */
    public interface onRefreshCallback {
        void onSettingViewCallback(boolean openSetting, String title);
    }

    /**
     * Public and named like its interface type; set only in the constructor, from the context.
     */
    public onRefreshCallback onRefreshCallback;

    public interface OnCallBackListener {
        /**
         * list is true for list mode and false for grid mode.
         */
        void onCallBack(boolean list);
    }

    /**
     * May stay null; the mode listeners check for that before calling it.
     */
    private OnCallBackListener callBackListener;

    public void setCallBackListener(OnCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }
}
