/*
 * Brings the local Table_File rows of one archive button in line with the list the server returns.
 * run() builds the request URL and enqueues it. On a usable response it stores the browse mode in
 * Hawk and hands the response to FilesTask, which rewrites the database off the main thread.
 * FilesTask marks every row of the button as unseen, inserts or updates one row per server item,
 * then removes the rows that stayed unseen through clearFolder and clearFile, which can also
 * delete downloaded files from disk. It finishes by posting ArchiveRefreshViewEvent and reporting
 * true, while request failures report false.
 */
package com.sollerio.gtmccloud.api.Parser;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.api.Method.ArchiveButtonIDAPI;
import com.sollerio.gtmccloud.archive.model.ArchiveButtonBean;
import com.sollerio.gtmccloud.archive.model.ArchiveButtonItemBean;
import com.sollerio.gtmccloud.event.ArchiveRefreshViewEvent;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.sollerio.gtmccloud.widget.toast.Toasty;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArchiveApiParser implements Runnable {
    private Context context;
    private String userId;
    private long buttonId;
    /**
     * This injected DAO is used only when the server returns no items; the other paths get a DAO
     * from DBManager each time.
     */
    private Table_FileDao fileDao;

    private OnCallBackListener callBackListener;

    public void setCallBackListener(OnCallBackListener listener) {
        this.callBackListener = listener;
    }

    public interface OnCallBackListener {
        void onApiCallBack(boolean isSuccess);
    }

    public ArchiveApiParser(Context context, String userId, long buttonId, Table_FileDao fileDao) {
        this.context = context;
        this.userId = userId;
        this.buttonId = buttonId;
        this.fileDao = fileDao;
    }

    /**
     * Removes one file row and deletes its file on disk only when no row sharing its File_id
     * reports isAlive true, so several entries can point at one download. For example, if two rows
     * have File_id 7 and one is still alive, the disk file stays and only this row is deleted.
     */
    public void clearFile(Table_File file) {
        AbstractDao<Table_File, Long> fileDao = DBManager.getInstance(context.getApplicationContext()).getFileDao();
        Property fId = Table_FileDao.Properties.File_id;
        QueryBuilder<Table_File> qb = fileDao.queryBuilder();
        WhereCondition condition = fId.eq(file.getFile_id());
        List<Table_File> files = qb.where(condition).list();
        boolean isInDownload = false;
        // The loop stops at the first alive row. With an empty result isInDownload stays false, so
        // the disk file is deleted whenever a path is set.
        for (int i = 0; i < files.size(); ++i) {
            isInDownload = files.get(i).getIsAlive();
            if (isInDownload == true) {
                break;
            }
        }
        if (isInDownload == false && file.getFile_path() != null) {
            File iFile = new File(file.getFile_path());
            if (iFile.exists()) {
                iFile.delete();
            }
        }
        fileDao.delete(file);
    }

    /**
     * Deletes a folder's subtree depth first, then the folder row itself. Children are matched by
     * this parser's buttonId and by Parent_id equal to the folder's id, and Parent_id holds the
     * server parent id. For example, clearFolder(5) with folder 9 inside it and file 12 inside
     * folder 9 runs clearFolder(9), then clearFile(12), deletes 9 and finally deletes 5.
     */
    public void clearFolder(Table_File folder) {
        AbstractDao<Table_File, Long> tempTaskDao = DBManager.getInstance(context.getApplicationContext()).getFileDao();
        Property bId = Table_FileDao.Properties.Button_id;
        Property pId = Table_FileDao.Properties.Parent_id;
        QueryBuilder<Table_File> qb = tempTaskDao.queryBuilder();
        WhereCondition buttonCondition = bId.eq(buttonId);
        WhereCondition parentCondition = pId.eq(folder.getId());
        List<Table_File> files = qb.where(buttonCondition, parentCondition).list();
        for (int i = 0; i < files.size(); ++i) {
            if (files.get(i).getType().equals("folder")) {
                clearFolder(files.get(i));
            } else {
                files.get(i).setIsAlive(false);
                clearFile(files.get(i));
            }
        }
        tempTaskDao.delete(folder);
    }


    /**
     * Holds the response given to its constructor and ignores the execute parameters.
     * doInBackground runs on a worker thread, so the event post and the listener call at its end
     * happen on that thread too.
     */
    private class FilesTask extends AsyncTask<ArchiveButtonBean, Integer, String> {

        private Response<ArchiveButtonBean> response;

        public FilesTask(Response<ArchiveButtonBean> response) {
            this.response = response;
        }

        @Override
        protected String doInBackground(ArchiveButtonBean... params) {
            // body() is non-null here because onResponse returns early on a null body. A null or
            // empty archive list is treated as the server holding nothing for this button.
            List<ArchiveButtonItemBean> bt_item = response.body().getArchive();
            if (bt_item == null || bt_item.size() == 0) {
                // Every row of the button is removed: folders recursively, files only when they
                // are marked needDownload. Other file rows stay in the table.
                List<Table_File> folderList = fileDao.queryBuilder()
                        .where(Table_FileDao.Properties.Button_id.eq(buttonId)).list();
                for (Table_File folder : folderList) {
                    folder.setIsAlive(false);
                    if (folder.getType().equals("folder")) {
                        clearFolder(folder);
                    } else {
                        if (folder.getFile_needDownload()) {
                            clearFile(folder);
                        }
                    }
                }
            } else {
                AbstractDao<Table_File, Long> tempTaskDao = DBManager.getInstance(context.getApplicationContext()).getFileDao();
                // This is a mark-and-sweep pass. Every row's isAlive_temp is cleared and saved,
                // each server item sets it back to true, and the sweep below removes whatever is
                // still false.
                List<Table_File> list_temp = tempTaskDao.queryBuilder().where(Table_FileDao.Properties.Button_id.eq(buttonId)).list();

                for (Table_File items : list_temp) {
                    items.setIsAlive_temp(false);
                }
                tempTaskDao.updateInTx(list_temp);
                List<Table_File> tempFile_List = new ArrayList<Table_File>();
                for (int i = 0; i < bt_item.size(); i++) {
                    Table_File archiveTemp;
                    // The server item id is used as the primary key, so load finds the row written
                    // by an earlier sync.
                    Long itemId = Long.valueOf(bt_item.get(i).getId());
                    archiveTemp = tempTaskDao.load(itemId);
                    boolean isNew = archiveTemp == null;
                    // A new row is inserted at once with minimal fields so that the updateInTx
                    // below, which writes the remaining fields, has a row to update. Type is set
                    // only here, so an existing row keeps its first type.
                    if (isNew) {
                        archiveTemp = new Table_File();
                        archiveTemp.setId(itemId);

                        archiveTemp.setButton_id(buttonId);
                        archiveTemp.setIsAlive(true);
                        archiveTemp.setIsAlive_temp(true);
                        archiveTemp.setIsLike(false);
                        archiveTemp.setType(bt_item.get(i).getType());
                        tempTaskDao.insert(archiveTemp);
                    } else {
                        archiveTemp.setIsAlive(true);
                        archiveTemp.setIsAlive_temp(true);

                        // For a file that was already downloaded, the previous thumbnail URL is
                        // kept before the assignment below overwrites it.
                        if (archiveTemp.getFile_needDownload()) {
                            archiveTemp.setOld_thumbnail_url(archiveTemp.getThumbnail_url());
                        }
                    }
                    archiveTemp.setName(bt_item.get(i).getName());

                    if (bt_item.get(i).getDescription() == null) {
                        archiveTemp.setDescription("");
                    } else {
                        archiveTemp.setDescription(bt_item.get(i).getDescription());
                    }
                    archiveTemp.setDate(bt_item.get(i).getUpdatedAt());
                    archiveTemp.setParent_id(1L);
                    archiveTemp.setParent_id((long) bt_item.get(i).getParentPathId());
                    archiveTemp.setOrder(bt_item.get(i).getOrder());
                    archiveTemp.setShared(bt_item.get(i).getShared());
                    archiveTemp.setThumbnail_url(bt_item.get(i).getThumbnailPublicUrl());
                    if (!archiveTemp.getType().equals("folder")) {
                        String file_url = bt_item.get(i).getArchivePublicUrl();
                        // Download fields are filled only the first time, while file_url is still
                        // null; later changes to the URL, size or file id on the server are not
                        // applied. The extension is the text after the last dot, so
                        // ".../report.v2.pdf" gives "pdf", and a URL with no dot gives lastIndexOf
                        // -1 and therefore the whole URL.
                        if (archiveTemp.getFile_url() == null) {
                            archiveTemp.setFile_id((long) bt_item.get(i).getFileId());
                            archiveTemp.setFile_url(file_url);
                            archiveTemp.setCurrentSize(0);
                            archiveTemp.setSize(bt_item.get(i).getSize());
                            archiveTemp.setMime_type(bt_item.get(i).getMimeType());
                            int url_index = file_url.lastIndexOf(".");
                            String file_type = file_url.substring(url_index + 1);
                            archiveTemp.setFile_extension(file_type);
                            archiveTemp.setFile_needDownload(true);
                        }
                    } else {
                        archiveTemp.setFile_extension("");
                    }
                    tempFile_List.add(archiveTemp);
                }

                // New and existing rows are saved together in one transaction.
                tempTaskDao.updateInTx(tempFile_List);
                // Rows loaded before the loop whose isAlive_temp is still false are taken as
                // removed on the server.
                for (Table_File items : list_temp) {
                    if (items.getIsAlive_temp() == false) {
                        if (items.getType().equals("folder")) {
                            clearFolder(items);
                        } else {
                            items.setIsAlive(false);
                            if (items.getFile_needDownload()) {
                                clearFile(items);
                            }
                        }
                    }
                }
            }

            // Reached on both branches, so listeners see true even when every row was removed.
            EventBus.getDefault().post(new ArchiveRefreshViewEvent(""));
            if (callBackListener != null) {
                callBackListener.onApiCallBack(true);
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... params) {
        }
    }

    /**
     * The try only covers building and enqueuing the call; exceptions thrown later inside the
     * callbacks are not caught here.
     */
    @Override
    public void run() {
        try {
            // A missing user id is sent as "-1". For buttonId 3 the URL becomes
            // "app/button/3?user_id=-1&firebase_token=" followed by the token.
            if (userId == null) {
                userId = "-1";
            }
            String allUrl = "app/button/" + buttonId + "?user_id=" + userId + "&firebase_token=" + GtmcApplication.firebaseToken;
            ArchiveButtonIDAPI service = RRetrofit.create(ArchiveButtonIDAPI.class);
            Call<ArchiveButtonBean> get = service.getAndroidInfo(allUrl);
            get.enqueue(new Callback<ArchiveButtonBean>() {

                @Override
                public void onFailure(Call<ArchiveButtonBean> call, Throwable t) {
                    // Shows an error toast through the stored context before reporting false.
                    Toasty.error(context, "api error", 2000).show();
                    if (callBackListener != null) {
                        callBackListener.onApiCallBack(false);
                    }
                }

                @Override
                public void onResponse(Call<ArchiveButtonBean> call, Response<ArchiveButtonBean> response) {
                    ArchiveButtonBean body = response.body();

                    // A null body or a non-2xx status reports false and leaves the database
                    // untouched.
                    if (body == null || !response.isSuccessful()) {
                        if (callBackListener != null) {
                            callBackListener.onApiCallBack(false);
                        }
                        return;
                    }
                    // The browse mode is stored before the files are processed, so it is saved
                    // even if the file task later fails.
                    Hawk.put("defaultMode", response.body().getBrowse());
                    new FilesTask(response).execute(new ArchiveButtonBean[0]);
                }
            });
        } catch (Exception e) {
            Log.e("e", "" + e);

        }
    }
}
