/*
 * The file table is the only source of rows: refreshList queries it, narrows the result by open
 * folder, quick filter, keyword and type, and hands it to ArchiveAdapter. Server syncs, star taps,
 * finished downloads and EventBus events all end in refreshList. Downloads run as
 * FileDownloadRunnable on their own threads and share progressMap, unzippedIds and downloads with
 * the adapter and the event handlers; an id present in progressMap marks a running download.
 * SettingController writes selectionState and filterFlags in place, so refreshList sees them on
 * its next run. The selection lives in ArchiveViewModel, and its observer drives the adapter's
 * marks and the share button.
 */
package com.sollerio.gtmccloud.archive;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Button;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.BaseActivity;
import com.sollerio.gtmccloud.api.Parser.ArchiveApiParser;
import com.sollerio.gtmccloud.archive.module.DownloadProgreesData;
import com.sollerio.gtmccloud.archive.module.FileDownloadRunnable;
import com.sollerio.gtmccloud.archive.module.OfficeMIME;
import com.sollerio.gtmccloud.archive.module.SettingController;
import com.sollerio.gtmccloud.archive.module.SettingView;
import com.sollerio.gtmccloud.event.ArchiveDownLoadEvent;
import com.sollerio.gtmccloud.event.ArchiveRefreshViewEvent;
import com.sollerio.gtmccloud.event.ArchiveUnZipEvent;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.catalog.CatalogLoadingRunnable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The files and folders of one archive button (extras button_id, userid, archive_title; a push
 * sends only button_id). The list comes from the file table at once and again after each
 * ArchiveApiParser sync; folders are entered by a tap and left by back. A file is downloaded,
 * stopped and resumed by a tap on its row, and opened by type once downloaded. The settings
 * drawer filters by type, shows only starred or downloaded files, and switches grid and list. A
 * long tap selects files for sharing as links or files.
 */
public class ArchiveActivity extends BaseActivity implements SettingController.onRefreshCallback, ArchiveAdapter.OnItemListener {
    /**
     * -1 when the intent has no "button_id" extra.
     */
    public long button_id;
    private String userId, archiveTitle;
    /**
     * Trimmed search text; an empty keyword means no search.
     */
    private String keyword = "";
    /** [0] starred only, [1] downloaded only (set by SettingController). */
    private final boolean[] selectionState = new boolean[2];
    /** Shown types, in the slots of ArchiveAdapter (set by SettingController). */
    private final boolean[] filterFlags = new boolean[6];
    /** The folders entered, outermost first; empty at the button's top level. */
    private final ArrayList<Table_File> folderPath = new ArrayList<>();

    /**
     * Byte progress per file id. An entry means the row shows a running download, so a tap on it
     * stops the download.
     */
    private final HashMap<Long, DownloadProgreesData> progressMap = new HashMap<>();
    /**
     * Ids currently being unzipped; taps on those rows are ignored until ArchiveUnZipEvent reports
     * the end.
     */
    private final HashMap<Long, Long> unzippedIds = new HashMap<>();
    /**
     * The runnable per file id, kept so it can be stopped, and so a finishing thread can tell
     * whether it was replaced.
     */
    private final HashMap<Long, FileDownloadRunnable> downloads = new HashMap<>();

    private Table_FileDao fileDao;
    private ArchiveAdapter adapter;
    private ArchiveViewModel viewModel;
    private SettingController settingController;
    private DrawerLayout drawerLayout;
    private RelativeLayout drawerView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private EditText keywordInput;
    private ImageView searchIcon;
    private TextView titleView, shareView;
    /**
     * modeChosen turns true once the user picks grid or list in the drawer; after that a server
     * sync no longer resets the layout to the stored default.
     */
    private boolean listMode, modeChosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive);
        button_id = getIntent().getLongExtra("button_id", -1L);
        userId = getIntent().getStringExtra("userid");
        // A push gives no user id, so the stored "userid" is used, or "-1" when none is stored.
        if (userId == null) userId = Hawk.get("userid", "-1");
        archiveTitle = getIntent().getStringExtra("archive_title");
        fileDao = DBManager.getInstance(this).getFileDao();
        if (archiveTitle == null) {
            // Without a title extra, the button's name from the button table is used, or "" when
            // the button is unknown.
            Table_Button button = DBManager.getInstance(this).getButtonDao().load(button_id);
            archiveTitle = button == null ? "" : button.getName();
        }
        // Every type is shown unless its stored filter flag is false.
        filterFlags[ArchiveAdapter.CATALOG] = Hawk.get("FILTER_CATALOG", true);
        filterFlags[ArchiveAdapter.IMAGE] = Hawk.get("FILTER_IMAGE", true);
        filterFlags[ArchiveAdapter.VIDEO] = Hawk.get("FILTER_VIDEO", true);
        filterFlags[ArchiveAdapter.OFFICE] = Hawk.get("FILTER_OFFICE", true);
        filterFlags[ArchiveAdapter.PDF] = Hawk.get("FILTER_PDF", true);
        filterFlags[ArchiveAdapter.FOLDER] = Hawk.get("FILTER_Folder", true);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerView = findViewById(R.id.drawer_view);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        keywordInput = findViewById(R.id.keyword);
        searchIcon = findViewById(R.id.search);
        titleView = findViewById(R.id.title);
        shareView = findViewById(R.id.share);

        adapter = new ArchiveAdapter(progressMap, unzippedIds, this);
        recyclerView.setAdapter(adapter);
        // Grid unless the stored "defaultMode" is "list".
        setListMode("list".equals(Hawk.get("defaultMode", "grid")));

        SettingView settingView = new SettingView(this, true);
        drawerView.addView(settingView);
        settingController = new SettingController(this, settingView, selectionState, filterFlags, searchIcon, keywordInput, drawerLayout, drawerView, true);
        settingController.setCallBackListener(list -> {
            modeChosen = true;
            setListMode(list);
        });
        settingController.setSettingDialog(false, drawerLayout, fileDao);

        viewModel = new ViewModelProvider(this).get(ArchiveViewModel.class);
        viewModel.getSelected().observe(this, files -> {
            // The share action is visible only while at least one file is selected.
            adapter.setSelected(files);
            shareView.setVisibility(files == null || files.isEmpty() ? TextView.GONE : TextView.VISIBLE);
        });

        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.setting).setOnClickListener(v -> {
            // The starred and downloaded entries are refreshed from the table each time the drawer
            // opens.
            settingController.setFreshStar(fileDao);
            settingController.setFreshDownload(fileDao);
            drawerLayout.openDrawer(Gravity.RIGHT);
        });
        shareView.setOnClickListener(v -> shareSelected());
        searchIcon.setOnClickListener(v -> toggleSearch());
        keywordInput.setOnEditorActionListener((v, actionId, event) -> {
            // Deselecting the icon first makes toggleSearch take its else branch, so the typed
            // text becomes the keyword.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            searchIcon.setSelected(false);
            toggleSearch();
            return true;
        });
        refreshLayout.setOnRefreshListener(this::loadFromServer);

        // Rows already in the table are shown at once; the spinner then runs until the sync's
        // callback stops it.
        refreshList();
        refreshLayout.setRefreshing(true);
        loadFromServer();
    }

    @Override
    protected void onDestroy() {
        // Running downloads are told to stop before the activity goes.
        for (FileDownloadRunnable download : downloads.values()) download.stopDownload();
        super.onDestroy();
    }

    /** Syncs the button's tree into the file table; ArchiveRefreshViewEvent redraws it. */
    private void loadFromServer() {
        ArchiveApiParser parser = new ArchiveApiParser(this, userId, button_id, fileDao);
        // The callback is moved to the UI thread before it touches views. After a successful sync,
        // the stored default layout is applied again unless the user already chose one.
        parser.setCallBackListener(isSuccess -> runOnUiThread(() -> {
            refreshLayout.setRefreshing(false);
            if (isSuccess && !modeChosen) setListMode("list".equals(Hawk.get("defaultMode", "grid")));
        }));
        parser.run();
    }

    private void setListMode(boolean list) {
        listMode = list;
        // Grid mode uses three columns.
        recyclerView.setLayoutManager(list ? new LinearLayoutManager(this) : new GridLayoutManager(this, 3));
        adapter.setGrid(!list);
    }

    /**
     * Shows the rows of the open folder, or with a quick filter or keyword all the button's
     * matching rows, less the types switched off.
     */
    private void refreshList() {
        // Every row of the button, in its Order column; all filtering below happens in memory.
        List<Table_File> all = fileDao.queryBuilder()
                .where(Table_FileDao.Properties.Button_id.eq(button_id))
                .orderAsc(Table_FileDao.Properties.Order).list();
        Set<Long> folderIds = new HashSet<>();
        Map<Long, Integer> counts = new HashMap<>();
        for (Table_File file : all) {
            if ("folder".equals(file.getType())) folderIds.add(file.getId());
            Integer count = counts.get(file.getParent_id());
            // counts maps each parent id to its number of direct children and goes to the adapter,
            // which can show folder item counts when FILTER_FolderCount is on.
            counts.put(file.getParent_id(), count == null ? 1 : count + 1);
        }
        // A folder removed on the server is left for its nearest remaining parent.
        while (!folderPath.isEmpty() && !folderIds.contains(folderPath.get(folderPath.size() - 1).getId())) {
            folderPath.remove(folderPath.size() - 1);
        }
        Table_File folder = folderPath.isEmpty() ? null : folderPath.get(folderPath.size() - 1);
        // A quick filter or a keyword flattens the view: the folder structure is ignored and
        // matching rows from every level are shown.
        boolean flat = selectionState[0] || selectionState[1] || !keyword.isEmpty();
        List<Table_File> shown = new ArrayList<>();
        for (Table_File file : all) {
            if (flat) {
                if (selectionState[0] && !file.getIsLike()) continue;
                // "Downloaded only" drops folders and any row still flagged for download.
                if (selectionState[1] && ("folder".equals(file.getType()) || file.getFile_needDownload())) continue;
                // The keyword is a case-insensitive substring of the name; rows with no name never
                // match.
                if (!keyword.isEmpty() && (file.getName() == null || !file.getName().toLowerCase().contains(keyword.toLowerCase()))) continue;
            } else if (folder == null ? folderIds.contains(file.getParent_id()) : !folder.getId().equals(file.getParent_id())) {
                continue;
            }
            // The row's kind, from ArchiveAdapter.kindOf, indexes filterFlags, so a switched-off
            // type is hidden in every mode.
            if (filterFlags[ArchiveAdapter.kindOf(file)]) shown.add(file);
        }
        adapter.setData(shown, counts, Hawk.get("FILTER_FolderCount", false), Hawk.get("FILTER_MARQUEE", true));
        // The title follows the same priority as the filters: starred, then downloaded, then the
        // open folder, then the button's own title.
        if (selectionState[0]) titleView.setText(R.string.Text_Setting_star);
        else if (selectionState[1]) titleView.setText(R.string.Text_Setting_downloag);
        else titleView.setText(folder == null ? archiveTitle : folder.getName());
    }

    private void toggleSearch() {
        // The icon's selected state means a search is active. Pressing it then clears the search;
        // otherwise it applies the typed text, and the icon stays selected only when that text is
        // not empty.
        if (searchIcon.isSelected()) {
            searchIcon.setSelected(false);
            keywordInput.setText("");
            keyword = "";
        } else {
            keyword = keywordInput.getText().toString().trim();
            searchIcon.setSelected(!keyword.isEmpty());
        }
        refreshList();
    }

    @Override
    public void onSettingViewCallback(boolean openSetting, String title) {
        // The drawer's search text replaces the keyword; null counts as empty.
        keyword = title == null ? "" : title.trim();
        refreshList();
    }

    @Override
    public void onBackPressedSupport() {
        List<Table_File> selected = viewModel.getSelected().getValue();
        // Each back press undoes one thing, in this order: drawer, selection, quick filter,
        // search, one folder level. Only then does the screen close.
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        } else if (selected != null && !selected.isEmpty()) {
            viewModel.select(new ArrayList<>());
        } else if (selectionState[0] || selectionState[1]) {
            selectionState[0] = selectionState[1] = false;
            refreshList();
        } else if (searchIcon.isSelected()) {
            toggleSearch();
        } else if (!folderPath.isEmpty()) {
            folderPath.remove(folderPath.size() - 1);
            refreshList();
        } else {
            super.onBackPressedSupport();
        }
    }

    // ---- rows -------------------------------------------------------------------------------

    @Override
    public void onItemClick(Table_File file) {
        // The checks run in order: folder, unzipping, running download, file on disk, and last
        // start or resume. A row in two states takes the first that matches.
        if ("folder".equals(file.getType())) {
            folderPath.add(file);
            refreshList();
        } else if (unzippedIds.containsKey(file.getId())) {
            return;
        } else if (progressMap.containsKey(file.getId())) {
            // The row shows stop only while its download runs; one that is winding down resumes or opens.
            stopDownload(file);
        } else if (!file.getFile_needDownload() && file.getFile_path() != null && new File(file.getFile_path()).exists()) {
            openFile(file);
        } else {
            startDownload(file);
        }
    }

    @Override
    public void onItemLongClick(Table_File file) {
        // Folders cannot be selected. Otherwise a long tap adds the file, or removes it when it is
        // already selected, matched by id.
        if ("folder".equals(file.getType())) return;
        List<Table_File> selected = new ArrayList<>();
        boolean removed = false;
        if (viewModel.getSelected().getValue() != null) {
            for (Table_File f : viewModel.getSelected().getValue()) {
                if (f.getId().equals(file.getId())) removed = true;
                else selected.add(f);
            }
        }
        if (!removed) selected.add(file);
        // A new list is posted each time, so the observer runs even when the count stays the same.
        viewModel.select(selected);
    }

    @Override
    public void onStarClick(Table_File file) {
        // The star is flipped and written to the table before the redraw, so the starred filter
        // sees the change at once.
        file.setIsLike(!file.getIsLike());
        fileDao.update(file);
        refreshList();
    }

    // ---- downloads --------------------------------------------------------------------------

    private void startDownload(Table_File row) {
        // The row is reloaded from the table, so currentSize and path are the stored values, not
        // the adapter's copy.
        Table_File file = fileDao.load(row.getId());
        if (file == null || file.getFile_url() == null) return;
        // A partial copy that is gone from disk is fetched again from the start.
        if (file.getCurrentSize() > 0 && (file.getFile_path() == null || !new File(file.getFile_path()).exists())) {
            file.setCurrentSize(0);
        }
        long id = file.getId();
        // The entry goes in before the thread starts, so the row switches to progress and stop at
        // once.
        progressMap.put(id, new DownloadProgreesData(file.getFile_url(), file.getCurrentSize()));
        FileDownloadRunnable download = new FileDownloadRunnable(this, null, file, progressMap, unzippedIds, null);
        downloads.put(id, download);
        // Example of a restart: run A is stopped and run B starts before A ends. When A finishes
        // it sees B under the id and leaves B's entries alone.
        new Thread(() -> {
            download.run();
            runOnUiThread(() -> {
                // A download started again while this one wound down keeps its entries.
                if (downloads.get(id) == download) {
                    downloads.remove(id);
                    progressMap.remove(id);
                }
                refreshList();
            });
        }).start();
        adapter.notifyFile(id);
    }

    /** The partial file and its byte count stay, so the next tap resumes with a Range request. */
    private void stopDownload(Table_File file) {
        FileDownloadRunnable download = downloads.get(file.getId());
        if (download != null) download.stopDownload();
        // Removing the entry at once sends the next tap to the resume branch, even while the old
        // thread is still winding down.
        progressMap.remove(file.getId());
        adapter.notifyFile(file.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(ArchiveDownLoadEvent event) {
        if (event.getType() == FileDownloadRunnable.DOWNLOAD_PROCESS) {
            // Progress is applied only while the download still has an entry, so late events after
            // a stop do not bring the stop button back.
            if (progressMap.containsKey(event.getId())) {
                progressMap.put(event.getId(), new DownloadProgreesData(event.getUrl(), event.getCurrentSize()));
                adapter.notifyFile(event.getId());
            }
        } else if (event.getType() == FileDownloadRunnable.FileDownload_ENDED) {
            progressMap.remove(event.getId());
            // An ended download whose row still needs downloading counts as failed.
            if (event.getNeedDownload()) Toast.makeText(this, R.string.archive_download_failed, Toast.LENGTH_SHORT).show();
            refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(ArchiveUnZipEvent event) {
        // Every unzip event redraws the row; only Unzip_End frees it for taps.
        if (event.getType() == CatalogLoadingRunnable.Unzip_End) unzippedIds.remove(event.getId());
        adapter.notifyFile(event.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(ArchiveRefreshViewEvent event) {
        refreshList();
    }

    // ---- open and share ---------------------------------------------------------------------

    private void openFile(Table_File file) {
        Intent intent = new Intent();
        try {
            // The file's kind chooses the target: PDF, video and catalog screens found by class
            // name, or a system chooser for everything else.
            switch (ArchiveAdapter.kindOf(file)) {
                case ArchiveAdapter.PDF:
                    intent.setClass(this, Class.forName(ActivityTag.PdfActivityName));
                    intent.putExtra("pdfpath", file.getFile_path());
                    intent.putExtra("pdfname", file.getName());
                    intent.putExtra("url", file.getFile_url());
                    intent.putExtra("isShare", true);
                    intent.putExtra("isDownload", true);
                    intent.putExtra("isDescription", !TextUtils.isEmpty(file.getDescription()));
                    intent.putExtra("description", file.getDescription());
                    break;
                case ArchiveAdapter.VIDEO:
                    intent.setClass(this, Class.forName(ActivityTag.PlayActivityName));
                    intent.putExtra("FilePath", file.getFile_path());
                    intent.putExtra("FileName", file.getName());
                    intent.putExtra("url", file.getFile_url());
                    intent.putExtra("isShare", true);
                    intent.putExtra("isDescription", false);
                    break;
                case ArchiveAdapter.CATALOG:
                    intent.setClass(this, Class.forName(ActivityTag.CatalogLoadingActivityName));
                    // The catalog screen is given the file's file_id widened to long, not the row
                    // id.
                    intent.putExtra("FileId", (long) file.getFile_id());
                    break;
                default:
                    // Images and Office files go to the apps that view their type.
                    String mime = new OfficeMIME().getMIME(file.getFile_extension() == null ? "" : file.getFile_extension().toLowerCase());
                    if (mime.isEmpty()) mime = TextUtils.isEmpty(file.getMime_type()) ? "*/*" : file.getMime_type();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(uriOf(file), mime);
                    // Read permission is granted on the content URI so the viewing app can open
                    // the private file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent = Intent.createChooser(intent, file.getName());
            }
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            // When a target class cannot be found nothing opens; the stack trace is only printed.
            e.printStackTrace();
        }
    }

    private Uri uriOf(Table_File file) {
        // The authority is the package name, so the FileProvider in the manifest must be declared
        // with that authority and cover this path, or getUriForFile throws.
        return FileProvider.getUriForFile(this, getPackageName(), new File(file.getFile_path()));
    }

    /**
     * Downloaded files are offered as links or files; otherwise as links, or downloaded first.
     */
    private void shareSelected() {
        List<Table_File> selected = new ArrayList<>();
        // Each selected file is reloaded from the table for its current download state; rows that
        // no longer exist are dropped.
        for (Table_File f : viewModel.getSelected().getValue()) {
            Table_File file = fileDao.load(f.getId());
            if (file != null) selected.add(file);
        }
        boolean allDownloaded = true;
        for (Table_File file : selected) {
            // One missing file is enough to take the other branch; an empty selection counts as
            // all downloaded.
            if (file.getFile_needDownload() || file.getFile_path() == null || !new File(file.getFile_path()).exists()) allDownloaded = false;
        }
        if (allDownloaded) {
            new ArchiveSelectShareDialog(this, choice -> {
                if (choice.equals("link")) shareLinks(selected);
                else shareFiles(selected);
            }).show();
        } else {
            new ArchiveSelectDialog(this, false, true, true, choice -> {
                if (choice == 0) {
                    shareLinks(selected);
                } else {
                    for (Table_File file : selected) {
                        // Only files still flagged for download and not already running are
                        // started.
                        if (file.getFile_needDownload() && !downloads.containsKey(file.getId())) startDownload(file);
                    }
                }
            }).show();
        }
    }

    private void shareLinks(List<Table_File> files) {
        StringBuilder text = new StringBuilder();
        for (Table_File file : files) {
            if (text.length() > 0) text.append('\n');
            // One line per file: its name, a space, its URL.
            text.append(file.getName()).append(' ').append(file.getFile_url());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        startActivity(Intent.createChooser(intent, getString(R.string.file_link)));
        viewModel.select(new ArrayList<>());
    }

    private void shareFiles(List<Table_File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Table_File file : files) uris.add(uriOf(file));
        // One file uses ACTION_SEND with a single stream; several use ACTION_SEND_MULTIPLE with a
        // list.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType(files.size() == 1 && !TextUtils.isEmpty(files.get(0).getMime_type()) ? files.get(0).getMime_type() : "*/*");
        if (uris.size() == 1) intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        else intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.file_download)));
        // The selection is cleared once the chooser is started, as shareLinks also does.
        viewModel.select(new ArrayList<>());
    }
}
