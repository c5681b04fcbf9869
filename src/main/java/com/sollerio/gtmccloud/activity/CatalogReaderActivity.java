/*
 * Shows an unzipped e-catalog as page images in a page-curl renderer, with two overlay layers laid
 * exactly over the left and right half (or over the single page) to hold each shown page's
 * objects, pen strokes and notes. The renderer reports a finished page through OnDrawFullPage and
 * a turn in progress through OnDrawMovingGPage; these hide the overlays or refill them from penMap
 * and noteMap. Every stroke or note change goes back into those maps, keyed by page path, and the
 * whole map is saved into the selected version. The maps and the save helper are set up before the
 * views, because showOverlays reads both.
 */
package com.sollerio.gtmccloud.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.sollerio.gtmccloud.Database.CatalogEditVersion;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.adapter.ThumbRecyclerViewAdapter;
import com.sollerio.gtmccloud.widget.catalog.CatalogProcessEvent;
import com.sollerio.gtmccloud.widget.catalog.DataObject.CatalogViewConfig;
import com.sollerio.gtmccloud.widget.catalog.DataObject.FilePathList;
import com.sollerio.gtmccloud.widget.catalog.DataObject.InfoBean;
import com.sollerio.gtmccloud.widget.catalog.FlipPage.PageFlipView;
import com.sollerio.gtmccloud.widget.catalog.Helper.AppData;
import com.sollerio.gtmccloud.widget.catalog.Helper.CatalogExportHelper;
import com.sollerio.gtmccloud.widget.catalog.Helper.CatalogPenColorHelper;
import com.sollerio.gtmccloud.widget.catalog.Helper.CatalogSaveDataHelper;
import com.sollerio.gtmccloud.widget.catalog.Helper.CatlogReaderHelper;
import com.sollerio.gtmccloud.widget.catalog.Helper.MenuAnimationHelper;
import com.sollerio.gtmccloud.widget.catalog.Helper.ViewConfigHelper;
import com.sollerio.gtmccloud.widget.catalog.drawableview.DrawableView;
import com.sollerio.gtmccloud.widget.catalog.drawableview.DrawableViewConfig;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NoteItem;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NotesView;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogColorSettingDialog;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogJumpPageDialog;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogPopLayout;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogSaveDataDialog;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogSearchBottomSheet;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogVersionInfosDialog;
import com.sollerio.gtmccloud.widget.catalog.view.DynamicsView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The e-catalog reader for the Table_File whose file_id comes as the "FileId" extra: the unzipped
 * pages in a page-curl view (one page in portrait, a spread in landscape), each shown page
 * overlaid with its objects, pen strokes and sticky notes, and a fan-out menu for the pen, notes,
 * versions, search, page jump and thumbnails. Strokes and notes are saved into the selected
 * version as they change.
 */
public class CatalogReaderActivity extends BaseActivity implements PageFlipView.OnDrawListener,
        NotesView.OnChangeListener, DynamicsView.OnEventListener {
    /**
     * These two share toolMode with NotesView.MODE_TEXT and NotesView.MODE_DRAW; setToolMode turns
     * the value into a mode for each layer's pen view and notes view.
     */
    private static final int MODE_READ = 0, MODE_PEN = 1;

    /**
     * -1 when the intent carries no "FileId" extra.
     */
    private long fileId;
    private ArrayList<String> pagePaths = new ArrayList<>();
    private InfoBean infoBean;
    private CatalogViewConfig.ViewSizeConfig sizeConfig;
    private CatalogSaveDataHelper saveDataHelper;
    /**
     * Both maps are replaced whole by loadEdits. A page with no strokes or notes has no entry, so
     * get returns null for it.
     */
    private HashMap<String, ArrayList<SerializablePath>> penMap = new HashMap<>();
    private HashMap<String, ArrayList<NoteItem>> noteMap = new HashMap<>();
    private final DrawableViewConfig penConfig = new DrawableViewConfig();
    /**
     * True only in landscape when dynamicConfig asks for a spread; each overlay layer then covers
     * half of sizeConfig.width.
     */
    private boolean doubleView;
    /**
     * -1 means a page is turning or nothing has been fully drawn yet. Because -1 never equals a
     * real page number, the next OnDrawFullPage always refills the overlays, even when it lands on
     * the same page.
     */
    private int shownPageNo = -1;
    private int toolMode = MODE_READ;

    private FrameLayout root;
    private PageFlipView pageFlipView;
    /**
     * Index 0 is the left or only page and index 1 the right page of a spread. layerPaths[i] is
     * the page path layer i shows, or null when it shows no page; stroke and note saves are routed
     * through it.
     */
    private final ConstraintLayout[] layers = new ConstraintLayout[2];
    private final String[] layerPaths = new String[2];
    private TextView pageIndicator;
    private View loading;
    private RecyclerView thumbList;
    private ThumbRecyclerViewAdapter thumbAdapter;
    private MenuAnimationHelper menuHelper;
    private View penButton, textNoteButton, drawNoteButton;
    private CatalogPopLayout popLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileId = getIntent().getLongExtra("FileId", -1L);
        Table_File tableFile = findFile(fileId);
        // With no matching row, or an empty JSON string, pagePaths stays the empty list and the
        // check below closes the screen.
        if (tableFile != null && !TextUtils.isEmpty(tableFile.getUnzipFilesJsonString())) {
            pagePaths = new Gson().fromJson(tableFile.getUnzipFilesJsonString(), FilePathList.class).filePathArrayList;
        }
        // The null test covers JSON that parses but has no filePathArrayList.
        if (pagePaths == null || pagePaths.isEmpty()) {
            Toast.makeText(this, R.string.Message_Something_Error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_catalog_reader);
        // Catalog info is read from the folder that holds the first page image.
        infoBean = CatlogReaderHelper.loadInfo(new File(pagePaths.get(0)).getParent());
        CatalogViewConfig viewConfig = new ViewConfigHelper().calculateCatlogViewSize(this, pagePaths.get(0), infoBean);
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Portrait always uses the single-page layout; landscape uses dynamicConfig, which may
        // still be a single page when isDouble is false.
        sizeConfig = landscape ? viewConfig.dynamicConfig : viewConfig.singleConfig;
        doubleView = landscape && viewConfig.dynamicConfig.isDouble;

        saveDataHelper = CatalogSaveDataHelper.newInstance(this, fileId, pagePaths);
        List<CatalogEditVersion> versions = saveDataHelper.getAllVersion();
        // The last version in the list becomes the selected one. With no versions nothing is
        // selected.
        if (!versions.isEmpty()) saveDataHelper.setSelectVersion(versions.get(versions.size() - 1));
        penConfig.setStrokeColor(AppData.getCanvasBrushColor(this));
        penConfig.setStrokeWidth(AppData.getCanvasBrushWidth(this));
        // This must run before initPageViews, because the first OnDrawFullPage calls showOverlays,
        // which reads penMap and noteMap.
        loadEdits();

        root = findViewById(R.id.reader_root);
        pageIndicator = findViewById(R.id.page_indicator);
        loading = findViewById(R.id.loading);
        // A recreated activity (for example after rotation) resumes at the index saved by
        // onSaveInstanceState; a fresh start opens at index 0.
        initPageViews(viewConfig, savedInstanceState == null ? 0 : savedInstanceState.getInt("page"));
        initThumbs(viewConfig);
        initMenu();
    }

    private Table_File findFile(long fileId) {
        List<Table_File> files = DBManager.getInstance(getApplicationContext()).getFileDao().queryBuilder()
                .where(Table_FileDao.Properties.File_id.eq(fileId))
                .where(Table_FileDao.Properties.File_needDownload.eq(false)).list();
        // Rows still flagged File_needDownload never match, so a catalog that is not downloaded
        // ends in the error toast and finish().
        return files.isEmpty() ? null : files.get(0);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initPageViews(CatalogViewConfig viewConfig, int pageIndex) {
        pageFlipView = findViewById(R.id.page_flip);
        pageFlipView.setLayoutParams(boxParams(sizeConfig.left, sizeConfig.top, sizeConfig.width, sizeConfig.height));
        pageFlipView.init(pagePaths, pageIndex);
        pageFlipView.setSize(sizeConfig.width, sizeConfig.height);
        pageFlipView.setIsDoubleView(doubleView);
        pageFlipView.setOnDrawListener(this);
        // The listener consumes every event, so the flip view keeps getting the rest of the
        // gesture after ACTION_DOWN. Actions other than down, move and up are ignored.
        pageFlipView.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pageFlipView.onFingerDown(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    pageFlipView.onFingerMove(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    pageFlipView.onFingerUp(event.getX(), event.getY());
                    break;
            }
            return true;
        });

        // Example: a spread with sizeConfig.width 1600 gives pageWidth 800, so the right layer
        // starts at sizeConfig.left + 800.
        int pageWidth = doubleView ? sizeConfig.width / 2 : sizeConfig.width;
        int[] ids = {R.id.page_left, R.id.page_right};
        for (int i = 0; i < 2; i++) {
            ConstraintLayout layer = findViewById(ids[i]);
            layers[i] = layer;
            layer.setLayoutParams(boxParams(sizeConfig.left + i * pageWidth, sizeConfig.top, pageWidth, sizeConfig.height));
            NotesView notesView = layer.findViewById(R.id.notes_view);
            // Notes live in a smallW by smallH box. The ConstraintSet fixes that size, and
            // setScale adds the scaling to sizeConfig.drawableScale before the set is applied to
            // the layer.
            notesView.setSize(viewConfig.smallW, viewConfig.smallH);
            notesView.setHideKeyboardRunable(this::hideKeyboard);
            notesView.setOnChangeListener(this);
            notesView.setmDrawableViewConfig(penConfig);
            ConstraintSet set = new ConstraintSet();
            set.clone(layer);
            set.constrainWidth(R.id.notes_view, viewConfig.smallW);
            set.constrainHeight(R.id.notes_view, viewConfig.smallH);
            notesView.setScale(set, sizeConfig.drawableScale);
            set.applyTo(layer);
            DrawableView penView = layer.findViewById(R.id.pen_view);
            penView.setConfig(penConfig);
            // Strokes are kept in the catalog's own pixel size and drawn scaled. Example:
            // pageWidth 800 over an info width of 1600 gives a scale of 0.5.
            penView.setCanvasSize(infoBean.getWidth(), infoBean.getHeight());
            penView.setScale((float) pageWidth / infoBean.getWidth());
            // The listener keeps the layer index, so a stroke is saved under the page that layer
            // shows at that moment.
            penView.setListener(new PenListener(i));
            ((DynamicsView) layer.findViewById(R.id.dynamics_view)).setOnEventListener(this);
        }
    }

    /**
     * Places a child of the FrameLayout at an absolute position, using the margins as x and y.
     */
    private FrameLayout.LayoutParams boxParams(int left, int top, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        return params;
    }

    private void initThumbs(CatalogViewConfig viewConfig) {
        thumbList = findViewById(R.id.thumb_list);
        thumbList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbAdapter = new ThumbRecyclerViewAdapter(this, viewConfig, pagePaths);
        // indexOf gives -1 for an unknown path, and jumpTo ignores -1.
        thumbAdapter.setOnItemClickListener(path -> jumpTo(pagePaths.indexOf(path)));
        thumbList.setAdapter(thumbAdapter);
    }

    private void initMenu() {
        penButton = findViewById(R.id.menu_pen);
        textNoteButton = findViewById(R.id.menu_text_note);
        drawNoteButton = findViewById(R.id.menu_draw_note);
        // The pen button's background reflects the current stroke color; onPenSettingChange
        // repeats this when the color changes.
        penButton.setBackgroundResource(CatalogPenColorHelper.getInstance(this).getMenuBtnBg(penConfig.getStrokeColor()));
        // These views are also handed to MenuAnimationHelper in this order as the fan-out items.
        int[] itemIds = {R.id.menu_pen, R.id.menu_color, R.id.menu_text_note, R.id.menu_draw_note, R.id.menu_save,
                R.id.menu_versions, R.id.menu_search, R.id.menu_jump, R.id.menu_thumbs};
        View[] items = new View[itemIds.length];
        for (int i = 0; i < itemIds.length; i++) {
            items[i] = findViewById(itemIds[i]);
            items[i].setOnClickListener(this::onMenuItemClick);
        }
        menuHelper = new MenuAnimationHelper(findViewById(R.id.menu_layout), findViewById(R.id.menu_btn), items);
    }

    private void onMenuItemClick(View view) {
        int id = view.getId();
        if (id == R.id.menu_pen) {
            // Each tool button toggles: pressing the active tool returns to reading, and pressing
            // another tool switches to it.
            setToolMode(toolMode == MODE_PEN ? MODE_READ : MODE_PEN);
        } else if (id == R.id.menu_text_note) {
            setToolMode(toolMode == NotesView.MODE_TEXT ? MODE_READ : NotesView.MODE_TEXT);
        } else if (id == R.id.menu_draw_note) {
            setToolMode(toolMode == NotesView.MODE_DRAW ? MODE_READ : NotesView.MODE_DRAW);
        } else if (id == R.id.menu_color) {
            // The dialog opens with the stored brush color and width, not with penConfig.
            CatalogColorSettingDialog dialog = new CatalogColorSettingDialog(this, AppData.getCanvasBrushColor(this), AppData.getCanvasBrushWidth(this));
            dialog.setOnColorSettingListener(new CatalogColorSettingDialog.OnColorSettingListener() {
                @Override
                public void onSettingChange(int paintColor, int brushSize) {
                    onPenSettingChange(paintColor, brushSize);
                }

                @Override
                public void onDismiss() {
                }
            });
            showPopup(dialog);
        } else if (id == R.id.menu_save) {
            // The dialog proposes the helper's default version name; confirming saves the current
            // edits under the entered name.
            CatalogSaveDataDialog dialog = new CatalogSaveDataDialog(this, R.string.catalog_save_version,
                    saveDataHelper.getVersionDefName(), getString(R.string.catalog_version_name));
            dialog.setListener(this::saveAsNewVersion);
            showPopup(dialog);
        } else if (id == R.id.menu_versions) {
            CatalogVersionInfosDialog dialog = new CatalogVersionInfosDialog(this, getSupportFragmentManager());
            dialog.setListener(versionListener);
            showPopup(dialog);
        } else if (id == R.id.menu_search) {
            CatalogSearchBottomSheet sheet = new CatalogSearchBottomSheet(this, infoBean.getSearch());
            sheet.setListener(new CatalogSearchBottomSheet.Listener() {
                @Override
                public void onDismiss() {
                }

                @Override
                public void onSelect(int page) {
                    // The search sheet reports 1-based page numbers.
                    jumpTo(page - 1);
                }
            });
            showPopup(sheet);
        } else if (id == R.id.menu_jump) {
            CatalogJumpPageDialog dialog = new CatalogJumpPageDialog(this, pagePaths.size());
            dialog.setListener(new CatalogJumpPageDialog.Listener() {
                @Override
                public void onOk(String page) {
                    try {
                        // Example: "12" opens index 11. Text that is not a number is ignored, and
                        // a number outside the catalog is ignored by jumpTo.
                        jumpTo(Integer.parseInt(page.trim()) - 1);
                    } catch (NumberFormatException ignored) {
                    }
                }

                @Override
                public void onDismiss() {
                }
            });
            showPopup(dialog);
        } else if (id == R.id.menu_thumbs) {
            thumbList.setVisibility(thumbList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    private void showPopup(BasePopupView popup) {
        // Every menu dialog is shown through XPopup with the same scale-and-fade animation.
        new XPopup.Builder(this).popupAnimation(PopupAnimation.ScaleAlphaFromCenter).asCustom(popup).show();
    }

    /** The pen draws, or a tap on the page adds a text or drawing note, or the pages turn. */
    private void setToolMode(int mode) {
        toolMode = mode;
        // The pressed state of the three tool buttons always matches toolMode.
        penButton.setSelected(mode == MODE_PEN);
        textNoteButton.setSelected(mode == NotesView.MODE_TEXT);
        drawNoteButton.setSelected(mode == NotesView.MODE_DRAW);
        boolean noteMode = mode == NotesView.MODE_TEXT || mode == NotesView.MODE_DRAW;
        for (ConstraintLayout layer : layers) {
            ((DrawableView) layer.findViewById(R.id.pen_view)).setMode(mode == MODE_PEN ? 1 : 0);
            ((NotesView) layer.findViewById(R.id.notes_view)).setMode(noteMode ? mode : NotesView.MODE_NON);
        }
    }

    private void onPenSettingChange(int color, int size) {
        // The setting is stored through AppData, so the next opening starts with it. penConfig is
        // changed in place, because that same object was handed to every pen view and notes view.
        AppData.setCanvasBrushColor(this, color);
        AppData.setCanvasBrushWidth(this, size);
        penConfig.setStrokeColor(color);
        penConfig.setStrokeWidth(size);
        penButton.setBackgroundResource(CatalogPenColorHelper.getInstance(this).getMenuBtnBg(color));
    }

    /** Page index is 0-based; a number outside the catalog is ignored. */
    private void jumpTo(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pagePaths.size()) return;
        pageFlipView.jumpPage(pageIndex);
    }

    /** Which pages the renderer's page number shows: in a spread, list index 0 is a blank page. */
    private int[] shownPages(int pageNo) {
        // Example: in a spread, page number 3 shows list indices 2 and 3, and page number 0 shows
        // {-1, 0}, leaving the left layer without a page. In single view, page number 5 shows {5,
        // -1}.
        return doubleView ? new int[]{pageNo - 1, pageNo} : new int[]{pageNo, -1};
    }

    @Override
    public void OnDrawFullPage(int pageNo) {
        // A repeated full draw of the same page does not rebuild the overlays.
        if (pageNo == shownPageNo) return;
        shownPageNo = pageNo;
        showOverlays();
    }

    @Override
    public void OnDrawMovingGPage() {
        if (shownPageNo == -1) return;
        shownPageNo = -1;
        // While a page turns, both layers are hidden and their objects cleared. Resetting
        // shownPageNo to -1 makes the next full draw rebuild them.
        for (ConstraintLayout layer : layers) {
            ((DynamicsView) layer.findViewById(R.id.dynamics_view)).clear();
            layer.findViewById(R.id.notes_view).setVisibility(View.GONE);
            layer.setVisibility(View.INVISIBLE);
        }
    }

    private void showOverlays() {
        // Nothing is shown while a page turns.
        if (shownPageNo < 0) return;
        int[] pages = shownPages(shownPageNo);
        ArrayList<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ConstraintLayout layer = layers[i];
            int page = pages[i];
            if (page < 0 || page >= pagePaths.size()) {
                layerPaths[i] = null;
                // A side with no page is hidden. In a spread it stays INVISIBLE; in single view
                // the unused second layer is GONE.
                layer.setVisibility(doubleView ? View.INVISIBLE : View.GONE);
                continue;
            }
            String path = pagePaths.get(page);
            layerPaths[i] = path;
            shown.add(path);
            layer.setVisibility(View.VISIBLE);
            DynamicsView dynamicsView = layer.findViewById(R.id.dynamics_view);
            // Posted to the layer's queue, so the objects are added after the current pass that
            // made the layer visible.
            layer.post(() -> dynamicsView.addNewView(page, infoBean));
            ((DrawableView) layer.findViewById(R.id.pen_view)).updatePaths(penMap.get(path));
            NotesView notesView = layer.findViewById(R.id.notes_view);
            notesView.setVisibility(View.VISIBLE);
            notesView.updateNotes(noteMap.get(path));
        }
        if (!shown.isEmpty()) {
            // Numbers are 1-based. Example: a spread showing indices 4 and 5 of 20 pages reads
            // "5-6 / 20"; one page at index 0 reads "1 / 20".
            int first = pagePaths.indexOf(shown.get(0)) + 1, last = pagePaths.indexOf(shown.get(shown.size() - 1)) + 1;
            pageIndicator.setText((first == last ? first + "" : first + "-" + last) + " / " + pagePaths.size());
        }
        // The thumbnail strip highlights exactly the paths shown.
        thumbAdapter.updateSelect(shown.toArray(new String[0]));
    }

    private void loadEdits() {
        // Both maps belong to the selected version; with none selected they are whatever the
        // helper returns for no selection.
        penMap = saveDataHelper.getSelectedPaintPathHashMap();
        noteMap = saveDataHelper.getSelectedNoteHashMap();
    }

    /** Copies the shown strokes and notes into a new version of that name, which becomes the selected one. */
    private void saveAsNewVersion(String name) {
        // The old version is deselected first, so initSelectVersion starts from no selection.
        saveDataHelper.setSelectVersion(null);
        saveDataHelper.initSelectVersion(name);
        for (ArrayList<SerializablePath> paths : penMap.values()) {
            // The ids are cleared so that no saved stroke or note keeps the id it had in the
            // version it was loaded from.
            if (paths != null) for (SerializablePath path : paths) path.setId(null);
        }
        for (ArrayList<NoteItem> notes : noteMap.values()) {
            if (notes != null) for (NoteItem note : notes) note.setId(null);
        }
        // The whole in-memory edit set is written under the new version, which then stays
        // selected.
        saveDataHelper.saveBursh(penMap);
        saveDataHelper.saveNote(noteMap);
    }

    private final CatalogVersionInfosDialog.Listener versionListener = new CatalogVersionInfosDialog.Listener() {
        @Override
        public void onDismiss() {
        }

        @Override
        public void onPageChange(String page) {
            // The dialog names a page by its path; a path not in this catalog gives -1, which
            // jumpTo ignores.
            jumpTo(pagePaths.indexOf(page));
        }

        @Override
        public void onVersionExport(CatalogEditVersion version) {
            // The helper is given the chosen version; constructing it is the whole call.
            new CatalogExportHelper(CatalogReaderActivity.this, pagePaths, infoBean, version);
        }

        @Override
        public void onVersionChange(CatalogEditVersion version) {
            // A version switch reloads both maps and redraws the shown pages at once, without
            // waiting for a page turn.
            saveDataHelper.setSelectVersion(version);
            loadEdits();
            showOverlays();
        }

        @Override
        public void onDeleteCurrentVersion() {
            // After the current version is deleted no version is selected, and the overlays are
            // refilled from what the helper returns.
            saveDataHelper.setSelectVersion(null);
            loadEdits();
            showOverlays();
        }
    };

    /**
     * One listener per layer. Draw, undo and eraser events all store that layer's full stroke list
     * for the page the layer shows.
     */
    private class PenListener implements DrawableView.Listener {
        private final int layer;

        PenListener(int layer) {
            this.layer = layer;
        }

        @Override
        public void onDrawTouch(DrawableView drawableView) {
        }

        @Override
        public void onPainted(DrawableView drawableView, ArrayList<SerializablePath> paths) {
            savePaths(paths);
        }

        @Override
        public void onUndo(DrawableView drawableView, ArrayList<SerializablePath> paths) {
            savePaths(paths);
        }

        @Override
        public void onEraserCleared(DrawableView drawableView, ArrayList<SerializablePath> paths) {
            savePaths(paths);
        }

        private void savePaths(ArrayList<SerializablePath> paths) {
            // A layer with no page (the blank side of a spread) saves nothing.
            if (layerPaths[layer] == null) return;
            penMap.put(layerPaths[layer], paths);
            // The whole map is saved on every stroke, not only the page that changed.
            saveDataHelper.saveBursh(penMap);
        }
    }

    /**
     * Every NotesView event lands here with the view's full note list for its page.
     */
    private void saveNotes(NotesView view, ArrayList<NoteItem> notes) {
        for (int i = 0; i < 2; i++) {
            // The event's view is matched to its layer by identity; a layer showing no page is
            // skipped.
            if (layers[i].findViewById(R.id.notes_view) == view && layerPaths[i] != null) {
                int page = pagePaths.indexOf(layerPaths[i]);
                for (NoteItem note : notes) {
                    // Each note is stamped with its page path and 0-based page index before
                    // saving.
                    note.imagePath = layerPaths[i];
                    note.imagePosition = page;
                }
                // A copy of the list is stored in the map, not the view's own list.
                noteMap.put(layerPaths[i], new ArrayList<>(notes));
                saveDataHelper.saveNote(noteMap);
            }
        }
    }

    @Override
    public void onAddNote(NotesView v, ArrayList<NoteItem> notes) {
        saveNotes(v, notes);
    }

    @Override
    public void onDeleteNote(NotesView v, ArrayList<NoteItem> notes) {
        saveNotes(v, notes);
    }

    @Override
    public void onNoteVisibleChange(NotesView v, ArrayList<NoteItem> notes) {
        saveNotes(v, notes);
    }

    @Override
    public void onDragChanged(NotesView v, ArrayList<NoteItem> notes) {
        saveNotes(v, notes);
    }

    @Override
    public void onTextChange(NotesView v, ArrayList<NoteItem> notes) {
        saveNotes(v, notes);
    }

    @Override
    public void onDrawChange(NotesView v, ArrayList<NoteItem> notes) {
        saveNotes(v, notes);
    }

    @Override
    public void onEditStatusChange(NotesView v, ArrayList<NoteItem> notes) {
        saveNotes(v, notes);
    }

    @Override
    public void onJumpPage(View v, int page) {
        // Object links give 1-based page numbers.
        jumpTo(page - 1);
    }

    @Override
    public void onPopEvent(View v, String action) {
        // Only one pop layout is on screen at a time; a new event replaces the old one.
        if (popLayout != null) root.removeView(popLayout);
        // "FFFFFF" is used when the catalog info gives no color.
        String color = infoBean.getColor() == null ? "FFFFFF" : infoBean.getColor();
        popLayout = new CatalogPopLayout(this, action, color);
        root.addView(popLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCatalogProcessEvent(CatalogProcessEvent event) {
        // The event carries a View visibility constant, which is applied to the loading view as
        // is.
        loading.setVisibility(event.getVisible());
    }

    private void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back closes one thing per press: first an open pop layout (stopping its videos), then
        // the open menu, and only then the screen.
        if (popLayout != null && popLayout.getParent() != null) {
            root.removeView(popLayout);
            GSYVideoManager.releaseAllVideos();
        } else if (menuHelper != null && menuHelper.isOpen()) {
            menuHelper.close();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the first shown list index, never below 0. Example: a spread at page number 5
        // saves 4, the opening spread {-1, 0} saves 0, and single view at 5 saves 5.
        int[] pages = shownPages(Math.max(shownPageNo, 0));
        outState.putInt("page", Math.max(pages[0], 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pageFlipView is null when onCreate finished early for lack of pages.
        if (pageFlipView != null) pageFlipView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageFlipView != null) pageFlipView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video a pop layout may have started.
        GSYVideoManager.releaseAllVideos();
    }
}
