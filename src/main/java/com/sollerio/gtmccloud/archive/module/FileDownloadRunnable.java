/*
 * Downloads one file record over HTTP on the calling thread and writes the bytes to the app's
 * attachments folder, resuming from the stored current size with a Range header. After every chunk
 * it posts an ArchiveDownLoadEvent on the default EventBus. At the end it gives the record, and
 * every other record with the same file_id, the saved path and size through the DAO. The finally
 * block then trims the shared progress map; for books or zip files it posts an unzip event and
 * runs CatalogLoadingRunnable inline, otherwise it shows a success toast. stopDownload can be
 * called from another thread to end the read loop early.
 */
package com.sollerio.gtmccloud.archive.module;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.archive.ArchiveAdapter;
import com.sollerio.gtmccloud.event.ArchiveDownLoadEvent;
import com.sollerio.gtmccloud.event.ArchiveUnZipEvent;
import com.sollerio.gtmccloud.widget.catalog.CatalogLoadingRunnable;
import com.sollerio.gtmccloud.widget.toast.Toasty;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class FileDownloadRunnable implements Runnable {

    /**
     * Status codes carried in ArchiveDownLoadEvent: DOWNLOAD_PROCESS with each chunk, and
     * FileDownload_ENDED on failure or on a completed download.
     */
    public static final int DOWNLOAD_PROCESS = 107;
    public static final int FileDownload_ENDED = 201;

    private Activity activity;
    /**
     * Both constructors replace this initial empty record with their argument.
     */
    private Table_File file = new Table_File();
    /**
     * Checked before every chunk read. Once it is cleared, the loop ends and the record keeps
     * needDownload set, so a later run resumes from the saved size.
     */
    private boolean running;
    /**
     * Shared with the caller and keyed by record id; this class only removes entries from it.
     */
    private HashMap<Long, DownloadProgreesData> progressMap;
    private Table_FileDao fileDao;
    /**
     * Only the first constructor sets this. With the second it stays null, and the unzip path
     * skips recording the id.
     */
    private HashMap<Long, Long> unzippedIds;

    public FileDownloadRunnable(Activity activity, Handler handler, Table_File file, HashMap<Long, DownloadProgreesData> progressMap, HashMap<Long, Long> unzippedIds, ArchiveAdapter.ViewHolder viewHolder) {
        this.activity = activity;
        this.file = file;
        this.progressMap = progressMap;
        this.unzippedIds = unzippedIds;
        this.fileDao = DBManager.getInstance(activity).getFileDao();
        this.running = true;

    }

    public FileDownloadRunnable(Activity activity, Handler handler, Table_File file, HashMap<Long, DownloadProgreesData> progressMap) {
        this.activity = activity;
        this.file = file;
        this.progressMap = progressMap;
        this.fileDao = DBManager.getInstance(activity).getFileDao();
        this.running = true;
    }

    private void showSuccessToast() {
        Toasty.success(activity, file.getName() + activity.getResources().getString(R.string.Text_Archive_Download), Toast.LENGTH_SHORT, true).show();
    }

    public String getUrl() {
        return file.getFile_url();

    }

    public void run() {


        // Bytes already saved by an earlier run; a nonzero value switches the request to a ranged
        // one.
        int downloaded = file.getCurrentSize();
        // Builds the local name from file_id and the URL's extension, e.g. file_id 42 with
        // .../report.pdf gives archive_file42_content.pdf, so all records with one file_id share
        // one file on disk.
        String file_name = "archive_file" + file.getFile_id() + "_content" + fileSuffix(file.getFile_url());

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .build();

        Request request;

        // OkHttp rejects a malformed URL here with IllegalArgumentException; the run then ends
        // with no event posted and no database change.
        try {
            // With downloaded 1000 and size 5000, the resume header becomes bytes=1000-5000.
            if (downloaded == 0) {
                request = new Request.Builder()
                        .url(file.getFile_url())
                        .build();
            } else {
                // resume from the bytes already on disk
                request = new Request.Builder()
                        .url(file.getFile_url())
                        .addHeader("Range", "bytes=" + downloaded + "-" + file.getSize())
                        .build();
            }
        } catch (IllegalArgumentException e) {
            return;
        }


        File local_file = null;
        try {

            Response response = okHttpClient.newCall(request).execute();
            // Any 2xx code counts as success. Other codes skip the write and the database update
            // and go straight to finally.
            if (response.code() / 100 == 2) {
                InputStream is = response.body().byteStream();

                if (file_name.contains("files/attachments/")) {
                    local_file = new File(file_name);
                } else {
                    // Stored in an attachments subfolder of the app-private files directory,
                    // created on first use.
                    File dir = new File(activity.getFilesDir(), "attachments");
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    local_file = new File(dir, file_name);
                }

                // A server that ignores Range answers 200 with the whole file: start over.
                if (response.code() != 206) {
                    downloaded = 0;
                }
                BufferedInputStream bis = new BufferedInputStream(is);
                // Appends when resuming and truncates when starting over, so a 200 answer
                // overwrites a stale partial file.
                BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(local_file, downloaded != 0));
                int download_size;
                byte[] buf = new byte[1024];
                // Reads up to 1024 bytes per step, and each event carries the chunk size and the
                // running total, e.g. chunks of 1024 then 300 on a fresh start report totals of
                // 1024 then 1324.
                while (running && (download_size = bis.read(buf)) != -1) {
                    bout.write(buf, 0, download_size);
                    downloaded += download_size;
                    EventBus.getDefault().post(new ArchiveDownLoadEvent(file.getId(), file.getFile_id(), file.getFile_url(), DOWNLOAD_PROCESS, download_size, downloaded, "", true, file.getFile_extension(), file.getFile_path()));
                }
                bout.flush();
                bout.close();
                bis.close();
                response.close();
                String save_path = local_file.getAbsolutePath();
                file.setFile_path(save_path);
                file.setCurrentSize(downloaded);
                // Only a read that reached end of stream clears needDownload; a stopped run keeps
                // its partial size for the next resume.
                if (running) {
                    file.setFile_needDownload(false);
                }
                fileDao.update(file);
                // other records pointing at the same file share the downloaded copy
                List<Table_File> files_same = fileDao.queryBuilder().where(Table_FileDao.Properties.File_id.eq(file.getFile_id())).where(Table_FileDao.Properties.Id.notEq(file.getId())).list();
                for (int i = 0; i < files_same.size(); i++) {
                    files_same.get(i).setFile_path(save_path);
                    files_same.get(i).setCurrentSize(downloaded);
                    if (running) {
                        files_same.get(i).setFile_needDownload(false);
                    }
                }
                // Writes the other records in one transaction; the query excluded this record,
                // which was updated just above.
                fileDao.updateInTx(files_same);

            }
        } catch (IOException e) {
            e.printStackTrace();
            // What reached the disk is where the next resume starts, for every row of this file.
            if (local_file != null) {
                List<Table_File> files_same = fileDao.queryBuilder().where(Table_FileDao.Properties.File_id.eq(file.getFile_id())).list();
                for (Table_File f : files_same) {
                    // The length on disk, cast to int, becomes the resume point.
                    f.setCurrentSize((int) local_file.length());
                }
                fileDao.updateInTx(files_same);
            }
            // Failure event with sizes of -1 and an empty name; the return still lets finally run.
            EventBus.getDefault().post(new ArchiveDownLoadEvent(file.getId(), file.getFile_id(), file.getFile_url(), FileDownload_ENDED, -1, -1, "", true, file.getFile_extension(), file.getFile_path()));
            return;
        } finally {
            // Runs after success, non-2xx responses and IO failures alike.
            if (file != null && progressMap != null) {
                try {
                    // A missing map entry throws a NullPointerException, which the empty catch
                    // swallows, leaving the map as it was.
                    if (progressMap.get(file.getId()).getCurrentSize() >= file.getSize()) {
                        progressMap.remove(file.getId());
                    }
                } catch (Exception e) {
                }
                // Books and zip files go to extraction only once fully downloaded, and the
                // extraction runs synchronously on this download thread after the unzip event is
                // posted.
                if (file.getFile_path() != null && (file.getType().equals("book") ||
                        file.getFile_extension().equals("zip"))) {
                    if (!file.getFile_needDownload()) {
                        if (unzippedIds != null) {
                            unzippedIds.put(file.getId(), file.getId());
                        }
                        EventBus.getDefault().post(new ArchiveUnZipEvent(file.getId(), CatalogLoadingRunnable.Unzip_Process, 0, file.getName()));
                        new CatalogLoadingRunnable(activity, file.getId().toString(), file.getFile_id().toString()).run();
                    }
                } else if (file.getFile_path() != null && !file.getFile_needDownload()) {
                    // Toasts must be shown on the UI thread, so the toast is posted there rather
                    // than run here.
                    activity.runOnUiThread(() -> showSuccessToast());
                }
                // A completed download drops its progress entry and posts FileDownload_ENDED
                // carrying the file name and false as the flag, unlike the failure event.
                if (!file.getFile_needDownload()) {
                    progressMap.remove(file.getId());

                    EventBus.getDefault().post(new ArchiveDownLoadEvent(file.getId(), file.getFile_id(), file.getFile_url(), FileDownload_ENDED, -1, -1, file.getName(), false, file.getFile_extension(), file.getFile_path()));

                }

            } else {
                // leaving here also discards any pending exception
                return;
            }


        }

    }

    /**
     * Only flips the flag. The loop checks it before its next read, so a read already blocked
     * still finishes first.
     */
    public void stopDownload() {
        this.running = false;
    }

    /**
     * Returns the extension, dot included, from the last path segment, e.g. .../a/b.tar.gz gives
     * .gz and .../readme gives an empty string.
     */
    private static String fileSuffix(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }
}
