/*
 * Synchronises one button's archive listing from the server into the greenDAO file table on a
 * background thread. Every existing row is first marked as not seen. Each server item is then
 * inserted or updated and marked as seen, and rows left unseen are removed through clearFile or
 * clearFolder. clearFile keeps the file on disk while another row with the same file id is alive.
 * Finally an ArchiveRefreshViewEvent is posted and the listener is called, both from the worker
 * thread.
 */
package com.sollerio.gtmccloud.archive;

import android.content.Context;
import android.os.AsyncTask;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.archive.model.ArchiveButtonBean;
import com.sollerio.gtmccloud.archive.model.ArchiveButtonItemBean;
import com.sollerio.gtmccloud.event.ArchiveRefreshViewEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class ArchiveSaveDataBaseTask extends AsyncTask<ArchiveButtonBean,Long,String> {
    private ArchiveButtonBean buttonBean;
    private OnCallBackListener listener;
    private Context context;
    private long buttonId;
    public ArchiveSaveDataBaseTask(Context context, long buttonId, ArchiveButtonBean buttonBean) {
        this.buttonBean = buttonBean;
        this.context = context;
        this.buttonId = buttonId;
    }

    @Override
    protected String doInBackground(ArchiveButtonBean... archiveButtonBeans) {
        List<ArchiveButtonItemBean> archivesL = buttonBean.getArchive();
        AbstractDao dao = DBManager.getInstance(context.getApplicationContext()).getFileDao();

        //判斷所有資料都無 只執行刪除方法
        boolean isNoData = (archivesL==null||archivesL.size()==0);
        // With an empty or null server list, every row of this button is removed. Folders are
        // cleared recursively, and files are cleared only when their needDownload flag is set.
        if (isNoData){
            List<Table_File> dataList = dao.queryBuilder().where(Table_FileDao.Properties.Button_id.eq(buttonId)).list();
            for (Table_File file : dataList){
                file.setIsAlive(false);
                if (file.getType().equals("folder")) {
                    clearFolder(file);
                }else {
                    if (file.getFile_needDownload()){
                        clearFile(file);
                    }
                }
            }
        }else {
            // First phase: isAlive_temp is set false on all rows of this button and persisted.
            // Rows that the server list marks true again below survive, and the rest are treated
            // as stale.
            List<Table_File> dataList = dao.queryBuilder().where(Table_FileDao.Properties.Button_id.eq(buttonId)).list();
            for (Table_File file : dataList){
                file.setIsAlive_temp(false);
            }
            dao.updateInTx(dataList);
            List<Table_File> update_tempDataList = new ArrayList<>();
            for (int i =0; i<archivesL.size(); i++){
                Long newId = (long) archivesL.get(i).getId();
                // The server item id is used directly as the table's primary key, so a repeated id
                // updates the same row.
                Table_File file = (Table_File) dao.load(newId);
                boolean canCreate = (file==null);
                // A new row is inserted with only its identity, flags and type. The remaining
                // fields are written by the batch update at the end of the loop.
                if (canCreate){ //新的資料  //上傳第一次的資料
                    file = new Table_File();
                    file.setId(newId);
                    file.setButton_id(buttonId);
                    file.setIsAlive(true);
                    file.setIsAlive_temp(true);
                    file.setIsLike(false);
                    file.setType(archivesL.get(i).getType());
                    dao.insert(file);
                }else { //上傳第二次之後的資料
                    file.setIsAlive(true);
                    file.setIsAlive_temp(true);
                    if (file.getFile_needDownload()){
                        // Keeps the stored thumbnail URL in old_thumbnail_url for a file that
                        // already needs download, before thumbnail_url is overwritten.
                        file.setOld_thumbnail_url(file.getThumbnail_url());

                    }
                }
                //ArchiveBean Folder and file
                file.setName(archivesL.get(i).getName());
                if(archivesL.get(i).getDescription()==null)
                    file.setDescription("");
                else
                    file.setDescription(archivesL.get(i).getDescription());

                file.setDate(archivesL.get(i).getUpdatedAt());
                file.setParent_id(1L);
                file.setParent_id((long) archivesL.get(i).getParentPathId());
                file.setOrder(archivesL.get(i).getOrder());
                file.setShared(archivesL.get(i).getShared());
                // The thumbnail URL is overwritten on every sync, unlike the file fields below.
                file.setThumbnail_url(archivesL.get(i).getThumbnailPublicUrl());
                // archive Only
                if (!file.getType().equals("folder")){
                    String file_url = archivesL.get(i).getArchivePublicUrl();
                    // File fields are filled only while file_url is still null, so later syncs
                    // keep the stored URL, size and download state.
                    if (file.getFile_url()==null) {
                        file.setFile_id((long) archivesL.get(i).getFileId());
                        file.setFile_url(file_url);
                        file.setCurrentSize(0);
                        file.setSize(archivesL.get(i).getSize());
                        file.setMime_type(archivesL.get(i).getMimeType());
                        // The extension is the text after the last dot, for example
                        // "a/b/report.pdf" gives "pdf". A URL without a dot gives lastIndexOf -1,
                        // so the whole URL becomes the extension.
                        file.setFile_extension(file_url.substring(file_url.lastIndexOf(".")+1));
                        file.setFile_needDownload(true);
                    }
                }else {
                    file.setFile_extension("");
                }
                update_tempDataList.add(file);
            }
            // Persists all created and matched rows in one transaction.
            dao.updateInTx(update_tempDataList);
            //清理不在新資料的舊檔案資料
            for (Table_File file : dataList){
                boolean is_needToClear = (!file.getIsAlive_temp());//true needToClear;
                if (is_needToClear){
                    if (file.getType().equals("folder")) {
                        clearFolder(file);
                    }else {
                        file.setIsAlive(false);
                        if (file.getFile_needDownload()){
                            clearFile(file);
                        }
                    }
                }
            }
        }
        // Both the event and the listener are delivered on the background thread, before
        // onPostExecute.
        EventBus.getDefault().post(new ArchiveRefreshViewEvent(""));
        if(listener!=null)listener.onApiCallBack();
        return  "";
    }

    /**
     * Deletes the row of a file. The file at file_path is also deleted, but only when no row
     * sharing its file id is still alive in the table.
     */
    public  void clearFile(Table_File file){
        AbstractDao dao = DBManager.getInstance(context.getApplicationContext()).getFileDao();
        boolean needDelete = true;

        Property fileId = Table_FileDao.Properties.File_id;
        // The query can return the row itself as stored. For example, if two buttons hold rows
        // with file_id 7 and one is alive, only this row is deleted and the file on disk stays.
        List<Table_File> fileList = dao.queryBuilder().where(fileId.eq(file.getFile_id())).list();
        for(Table_File f:fileList){
            if(f.getIsAlive()){
                //不可以刪除
                needDelete=false;
                break;
            }
        }

        if(!needDelete){
            //Do databaseDelete
            dao.delete(file);
            return;
        }
        if(file.getFile_path()!=null) {

            File deleteDir = new File(file.getFile_path());
            if (deleteDir.exists()) {
                deleteDir.delete();
            }
        }
        dao.delete(file);

    }

    /**
     * Clears a folder depth first. Its children in the same button are found by parent_id,
     * subfolders are cleared recursively, files go through clearFile, and the folder row itself is
     * deleted last.
     */
    public  void clearFolder(Table_File folder){
        AbstractDao dao = DBManager.getInstance(context.getApplicationContext()).getFileDao();
        Property buttonId = Table_FileDao.Properties.Button_id;
        Property parentId = Table_FileDao.Properties.Parent_id;
        List<Table_File> inFolderList = dao.queryBuilder().where(
                buttonId.eq(this.buttonId),
                parentId.eq(folder.getId())
        ).list();
        for(Table_File f : inFolderList){
            if(f.getType().equals("folder")){
                // 進入下一個Folder
                clearFolder(f);
                continue;
            }else{
                // Files inside a removed folder are no longer alive and go through clearFile
                // whatever their needDownload flag is.
                f.setIsAlive(false);
                clearFile(f);
            }
        }
        dao.delete(folder);

    }

    public void setCallBackListener(OnCallBackListener listener){
        this.listener = listener;
    }
    /**
     * Called with no arguments once the sync has finished writing.
     */
    public interface OnCallBackListener{
        public void onApiCallBack();
    }
}
