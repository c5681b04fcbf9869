/*
 * Saves and reloads the pen strokes and notes drawn over the pages of one file, grouped into named
 * versions in a greenDAO database. newInstance stores the helper in a static field that
 * getInstance returns, replacing any earlier helper. The page path list fixes page order, so index
 * i and pagePathList.get(i) name the same page in every query. The load methods return nothing
 * until a version is selected with setSelectVersion. The save methods create and select a
 * timestamp-named version when none is selected, then insert, update and prune rows so the
 * database matches the maps passed in.
 */
package com.sollerio.gtmccloud.widget.catalog.Helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sollerio.gtmccloud.Database.CatalogEditNote;
import com.sollerio.gtmccloud.Database.CatalogEditNoteDao;
import com.sollerio.gtmccloud.Database.CatalogEditPen;
import com.sollerio.gtmccloud.Database.CatalogEditPenDao;
import com.sollerio.gtmccloud.Database.CatalogEditVersion;
import com.sollerio.gtmccloud.Database.CatalogEditVersionDao;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NoteItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CatalogSaveDataHelper {
    private static String logTag = "CatalogSaveDataHelper";
    @SuppressLint("SimpleDateFormat")
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    /**
     * Holds the helper built by the last newInstance call; it is null before that, so getInstance
     * returns null until then.
     */
    private static CatalogSaveDataHelper instance = null;
    private Context context;
    private Long fileId;
    private CatalogEditVersionDao versionDao;
    private CatalogEditPenDao penDao;
    private CatalogEditNoteDao noteDao;
    /**
     * Version that every query and save is scoped to; pen and note rows store its id.
     */
    private CatalogEditVersion selectedVersion = null;
    /**
     * Page image paths in display order. An entry's index is the page number stored in pen and
     * note rows, and its value is the key of the maps the load and save methods exchange.
     */
    private ArrayList<String> pagePathList;

    private CatalogSaveDataHelper(Context context, Long fileId, ArrayList<String> pagePathList) {
        this.context = context;
        this.fileId = fileId;
        this.pagePathList = pagePathList;
        this.versionDao = DBManager.getInstance(context).getCatalogEditVersionDao();
        this.penDao = DBManager.getInstance(context).getCatalogEditPenDao();
        this.noteDao = DBManager.getInstance(context).getCatalogEditNoteDao();
    }

    /**
     * Needs selectedVersion to be set. It matches notes by image path, whereas
     * getSelectedPageNotes matches them by page position.
     */
    private ArrayList<CatalogEditNote> getNotesByImagePath(String imagePath){
        QueryBuilder qb = this.noteDao.queryBuilder();
        qb.where(CatalogEditNoteDao.Properties.VersionId.eq(selectedVersion.getId()),CatalogEditNoteDao.Properties.ImagePath.eq(imagePath));
        return  (ArrayList<CatalogEditNote>) qb.list();
    }

    /**
     * Returns null when no version is selected. Otherwise it returns a possibly empty list,
     * converting each stored pen row of that page into a path.
     */
    private ArrayList<SerializablePath> getSelectedPagePaths(int pagePostion) {
        if (selectedVersion == null) {
            return null;
        }
        QueryBuilder<CatalogEditPen> qb = this.penDao.queryBuilder();
        qb.where(CatalogEditPenDao.Properties.VersionId.eq(selectedVersion.getId()), CatalogEditPenDao.Properties.PageNum.eq(pagePostion));
        List<CatalogEditPen> editPens = qb.list();
        ArrayList<SerializablePath> paths = new ArrayList<SerializablePath>();
        for (CatalogEditPen c : editPens) {
            paths.add(c.toSerializablePath());
        }
        Log.i(logTag, "getSelectedPageBrushs num =" + pagePostion + " size =" + paths.size());
        return paths;
    }

    private ArrayList<NoteItem> getSelectedPageNotes(int pageIndex) {
        if (selectedVersion == null) {
            return null;
        }
        QueryBuilder<CatalogEditNote> qb = this.noteDao.queryBuilder();
        qb.where(CatalogEditNoteDao.Properties.VersionId.eq(selectedVersion.getId()),CatalogEditNoteDao.Properties.ImagePosition.eq(pageIndex));
        List<CatalogEditNote> editNotes = qb.list();
        ArrayList<NoteItem> notes = new ArrayList<NoteItem>();
        for(CatalogEditNote note : editNotes){
            notes.add(new NoteItem(note));

        }
        return notes;
    }

    public static CatalogSaveDataHelper getInstance() {
        return instance;
    }

    /**
     * Replaces the shared instance; imageId becomes the file id that getAllVersion filters on and
     * that new versions are stored under.
     */
    public static CatalogSaveDataHelper newInstance(Context context, Long imageId,ArrayList<String> imagePathArray) {
        instance = new CatalogSaveDataHelper(context, imageId, imagePathArray);
        return instance;
    }

    /**
     * Removes the version row, then every pen and note row that references its id.
     */
    public void deleteVersion(CatalogEditVersion version) {
        this.versionDao.delete(version);
        // The version object keeps its id after the delete, so it can still scope the pen and note
        // queries.
        QueryBuilder<CatalogEditPen> qb = this.penDao.queryBuilder();
        qb.where(CatalogEditPenDao.Properties.VersionId.eq(version.getId()));
        for (CatalogEditPen c : qb.list()) {
            this.penDao.delete(c);
        }
        QueryBuilder<CatalogEditNote> notes = this.noteDao.queryBuilder();
        notes.where(CatalogEditNoteDao.Properties.VersionId.eq(version.getId()));
        for (CatalogEditNote note : notes.list()) {
            this.noteDao.delete(note);
        }
    }

    /**
     * Lists every version stored for this helper's file id, whether selected or not.
     */
    public List<CatalogEditVersion> getAllVersion() {
        QueryBuilder<CatalogEditVersion> qb = this.versionDao.queryBuilder();
        qb.where(CatalogEditVersionDao.Properties.FileId.eq(this.fileId));
        return qb.list();
    }

    public ArrayList<String> getPagePathList() {
        return pagePathList;
    }

    /**
     * Maps each page path to its notes and leaves out pages with none. For example, with three
     * pages and notes only on page 1, the map has the single key pagePathList.get(1).
     */
    public HashMap<String, ArrayList<NoteItem>> getSelectedNoteHashMap() {
        HashMap<String, ArrayList<NoteItem>> noteObj = new HashMap<String, ArrayList<NoteItem>>();
        if (selectedVersion == null) {
            return noteObj;
        }
        for (int i = 0; i < this.pagePathList.size(); i++) {
            ArrayList<NoteItem> list = getSelectedPageNotes(i);
            if (list != null && list.size() > 0) {
                noteObj.put(this.pagePathList.get(i), list);
            }
        }
        Log.i(logTag,"getSelectedNoteHashMap size ="+noteObj.size());
        return noteObj;
    }

    /**
     * Same page-by-page walk as getSelectedNoteHashMap, for pen paths.
     */
    public HashMap<String, ArrayList<SerializablePath>> getSelectedPaintPathHashMap() {
        HashMap<String, ArrayList<SerializablePath>> brushsObj = new HashMap<String, ArrayList<SerializablePath>>();
        if (selectedVersion == null) {
            return brushsObj;
        }
        for (int i = 0; i < this.pagePathList.size(); i++) {
            ArrayList<SerializablePath> list = getSelectedPagePaths(i);
            if (list != null && list.size() > 0) {
                brushsObj.put(this.pagePathList.get(i), list);
            }
        }
        Log.i(logTag,"getSelectedPaintPathHashMap size ="+brushsObj.size());
        return brushsObj;
    }

    public CatalogEditVersion getSelectedVersion() {
        return selectedVersion;
    }

    public ArrayList<NoteItem> getSelectedVersionNote(int pageIndex){
        ArrayList<NoteItem> notes = new ArrayList<NoteItem>();
        if(this.selectedVersion == null){
            return notes;
        }
        if(selectedVersion == null){
            return null;
        }

        QueryBuilder<CatalogEditNote> qb = this.noteDao.queryBuilder();
        qb.where(CatalogEditNoteDao.Properties.VersionId.eq(this.selectedVersion.getId()),CatalogEditNoteDao.Properties.Mode.eq(pageIndex));
        List<CatalogEditNote> list = qb.list();

        for(CatalogEditNote note : list){
            notes.add(new NoteItem(note));
        }

        return notes;
    }

    /**
     * Current local time formatted to the minute and used as a default version name, so two
     * versions created within one minute get the same name.
     */
    public String getVersionDefName() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        return dateFormat.format(date);
    }

    /**
     * Does nothing when a version is already selected. greenDAO's insert writes the generated key
     * back into the entity, which gives the new version the id that later pen and note rows point
     * to.
     */
    public void initSelectVersion(String defaultVersionName) {
        if (selectedVersion == null) {
            selectedVersion = new CatalogEditVersion(null, fileId, defaultVersionName);
            this.versionDao.insert(selectedVersion);
        }
    }

    /**
     * Makes the stored pens of the selected version match brushsObj page by page. Each path in the
     * map is inserted or updated, and any stored pen on that page whose id is not among the saved
     * paths' ids is deleted. A page whose key is missing, or maps to an empty list, therefore
     * loses all its stored pens.
     */
    public HashMap<String, ArrayList<SerializablePath>> saveBursh(HashMap<String, ArrayList<SerializablePath>> brushsObj) {
        if (this.selectedVersion == null) {
            initSelectVersion(getVersionDefName());
        }
        for (int i = 0; i < this.pagePathList.size(); i++) {
            // Stored pens are read before saving, so pens inserted by this pass are not among the
            // rows checked for deletion.
            ArrayList<CatalogEditPen> list = getPensByPage(i);
            ArrayList<Long> ids = new ArrayList<Long>();
            String key = this.pagePathList.get(i);
            ArrayList<SerializablePath> pagePath = brushsObj.get(key);
            if (pagePath != null && pagePath.size() > 0) {
                for (SerializablePath path : pagePath) {
                    savePen(i, path);
                    // Read after savePen, so a newly inserted path adds its fresh id and is kept
                    // out of the deletion below.
                    ids.add(path.getId());
                }
            }
            // Writes back the same list, so a page absent from the input ends up with its key
            // mapped to null.
            brushsObj.put(key, pagePath);
            for (CatalogEditPen pen : list) {
                int index = ids.indexOf(pen.getId());
                if (index == -1) {
                    this.penDao.delete(pen);
                    Log.i(logTag,"saveBursh delete id =" +pen.getId());
                }
            }
        }
        return brushsObj;
    }

    /**
     * Same insert, update and prune pass as saveBursh, applied to notes; new ids are written back
     * into the NoteItems of the returned map.
     */
    public HashMap<String, ArrayList<NoteItem>> saveNote(HashMap<String, ArrayList<NoteItem>> noteObj) {
        if (this.selectedVersion == null) {
            initSelectVersion(getVersionDefName());
        }
        for (int i = 0; i < this.pagePathList.size(); i++) {
            String key = this.pagePathList.get(i);
            // Existing notes are found by image path here, while loading finds them by page
            // position. Both come from the same pagePathList entry, so the two agree only while
            // the list stays unchanged between saves.
            ArrayList<CatalogEditNote> list =getNotesByImagePath(key);

            ArrayList<Long> ids = new ArrayList<Long>();
            ArrayList<NoteItem> pageNotes = noteObj.get(key);
            if (pageNotes != null && pageNotes.size() > 0) {
                for (NoteItem noteItem : pageNotes) {
                    saveNoteItem(i,key, noteItem);
                    ids.add(noteItem.id);
                }
            }
            noteObj.put(key, pageNotes);
            for (CatalogEditNote note : list) {
                int index = ids.indexOf(note.getId());
                if (index == -1) {
                    noteDao.delete(note);
                    Log.i(logTag,"saveNote delete id =" +note.getId());
                }
            }

        }
        return noteObj;
    }

    /**
     * Selects a version for loading and saving without touching the database; null makes the next
     * save create a new version.
     */
    public void setSelectVersion(CatalogEditVersion selectedVersion) {
        this.selectedVersion = selectedVersion;
    }

    public void updateVersion(CatalogEditVersion version) {
        versionDao.update(version);
    }

    private ArrayList<CatalogEditPen> getPensByPage(int pageNum) {
        QueryBuilder qb = this.penDao.queryBuilder();
        qb.where(CatalogEditPenDao.Properties.VersionId.eq(selectedVersion.getId()), CatalogEditPenDao.Properties.PageNum.eq(pageNum));
        return (ArrayList<CatalogEditPen>) qb.list();
    }

    /**
     * Rect fields are stored as JSON text through Gson. A null item id means a new row: insert
     * assigns the key, which is copied back to the item so the next save updates the row instead
     * of inserting it again.
     */
    private void saveNoteItem(int imagePosition,String imagePath, NoteItem item) {
        Gson gson = new Gson();
        String tagRect = gson.toJson(item.tagRect);
        String noteRect = gson.toJson(item.noteRect);
        // Runs before the row is built, so any field it changes on the item is read after the
        // change.
        item.pathsToText();
        CatalogEditNote note = new CatalogEditNote(item.id,
                selectedVersion.getId(),imagePath,imagePosition,tagRect,noteRect,
                item.noteIsVisable,item.mode,item.text,item.isEdit);
        if (note.getId() == null) {
            noteDao.insert(note);
            item.setId(note.getId());
            Log.i(logTag, "saveCatalogEditNote new id =" + note.getId());
        }else{
            noteDao.update(note);
            Log.i(logTag, "saveCatalogEditNote new id =" + note.getId());
        }
    }

    /**
     * Builds the row from the page number, the path and the selected version id. When that row
     * carries no id it is inserted and the generated id is copied onto the path; otherwise the
     * existing row is updated.
     */
    private void savePen(int pageNum, SerializablePath serializablePath) {
        CatalogEditPen pen = new CatalogEditPen(pageNum, serializablePath, selectedVersion.getId());
        if (pen.getId() == null) {
            this.penDao.insert(pen);
            serializablePath.setId(pen.getId());
            Log.i(logTag, "saveCatalogEditPen new id =" + pen.getId());
        } else {
            this.penDao.update(pen);
            Log.i(logTag, "saveCatalogEditPen update id =" + pen.getId());
        }
    }
}
