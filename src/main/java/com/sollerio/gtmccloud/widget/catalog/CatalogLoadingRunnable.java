/*
 * Loads the page images of one downloaded archive in the background. It looks up the file's
 * database row and reuses a cached JSON list of extracted image paths when there is one. Otherwise
 * it unzips the archive next to itself, lists its top-level jpg and png pages sorted
 * case-insensitively, rewrites info/info.json with local paths, and stores the list back in the
 * row. Progress and completion are posted on the default EventBus as ArchiveUnZipEvent codes, and
 * failures end in a short toast. The fields tableFile and unzipDir are filled during the run and
 * read by later steps, so those steps depend on their order.
 */
package com.sollerio.gtmccloud.widget.catalog;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.event.ArchiveUnZipEvent;
import com.sollerio.gtmccloud.widget.catalog.DataObject.FilePathList;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogLoadingRunnable implements Runnable {
    private Activity activity;
    private String archiveId;
    private String fileId;
    /**
     * Row for fileId, set in doInBackground before extraction; its name is sent with the end
     * event.
     */
    Table_File tableFile;
    /**
     * Total entry count of the archive, used as the denominator of the progress fraction.
     */
    private int entryCount;
    /**
     * Folder the archive is unpacked into, set by extractAndListImages and later read by
     * rewriteInfoJson.
     */
    String unzipDir;
    public CatalogLoadingRunnable(Activity activity, String archiveId, String fileId) {
        this.activity = activity;
        this.archiveId = archiveId;
        this.fileId = fileId;
    }

    /**
     * Extracts and lists the pages, then posts the end event with progress 0 and the row's name,
     * so tableFile must already be set. The end event is posted even when extraction failed and
     * the list is empty.
     */
    public ArrayList<String> initDataInBackground(String filePath){
        ArrayList<String> filesPath = extractAndListImages(filePath);
        Collections.sort(filesPath, String::compareToIgnoreCase);
        EventBus.getDefault().post(new ArchiveUnZipEvent(Long.parseLong(archiveId),Unzip_End,0f,tableFile.getName()));
        return filesPath;
    }
    @Override
    public void run() {
        // The work runs on the AsyncTask background thread; paths is a field of the task, so
        // onPostExecute on the main thread sees what doInBackground left in it.
        new AsyncTask() {
            ArrayList<String> paths = new ArrayList<>();
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                Context mContext = activity.getApplicationContext();
                DBManager dbManager = DBManager.getInstance(mContext);

                AbstractDao dao = dbManager.getFileDao();

                // Only rows for this file id that no longer need a download qualify, and only the
                // first match is used; with no match nothing is loaded and the empty list leads to
                // the error toast.
                List<Table_File> list = dao.queryBuilder().where(Table_FileDao.Properties.File_id.eq(fileId))
                        .where(Table_FileDao.Properties.File_needDownload.eq(false))
                        .list();

                if (list != null && list.size() > 0) {
                    try{
                        tableFile = list.get(0);

                        // A stored JSON list of extracted paths is reused, so a second open skips
                        // unzipping.
                        if(!TextUtils.isEmpty(tableFile.getUnzipFilesJsonString())){
                            FilePathList filePathList;
                            filePathList = new Gson().fromJson(tableFile.getUnzipFilesJsonString(),FilePathList.class);
                            paths.addAll(filePathList.filePathArrayList);
                        }

                        if(paths.size() == 0 && !TextUtils.isEmpty(tableFile.getFile_path())){
                            // nothing cached yet: unzip the archive and remember the extracted image paths
                            paths = initDataInBackground(tableFile.getFile_path());

                            // A serialised empty list is stored too, but since paths is then empty
                            // on the next open, extraction is simply tried again; the row is only
                            // updated if nothing throws before dao.update.
                            tableFile.setUnzipFilesJsonString(new Gson().toJson(new FilePathList(paths)));
                            // Must come after initDataInBackground, which sets unzipDir.
                            rewriteInfoJson();
                            dao.update(tableFile);
                        }
                    }catch (Exception e){
                        // Toasts need the UI thread, so the error is posted to the activity.
                        activity.runOnUiThread(()->showErrorToast());
                    }

                    return null;

                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // An empty list gives the error toast, whether it comes from a missing row, a
                // failed extraction or an archive with no top-level images.
                if (paths.size() == 0) showErrorToast();
            }
        }.execute();

    }

    private void showErrorToast() {
        Toast.makeText(activity, R.string.Message_Something_Error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads unzipDir/info/info.json, points each object's url and each file_array entry that has a
     * url at files in unzipDir/info, then writes the result back over the same file; if the file
     * cannot be read nothing happens.
     */
    private void rewriteInfoJson(){
        String jsonString = JSONParser.readFileString(unzipDir+ "/info/info.json");
        if(jsonString!=null){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArray = jsonObject.getJSONArray("object");
                for (int i = 0; i< jsonArray.length(); i++){
                    // The generated name is the current time in milliseconds followed by a random
                    // number below 100000; for example, time 123 and random 45 give 12345.
                    String imgName =  System.currentTimeMillis() + "" + new Random().nextInt(100000);
                    JSONObject imageObject = jsonArray.getJSONObject(i);
                    imageObject.put("url", unzipDir+"/info/"+imgName);
                    // An object without file_array keeps only its new url, because the exception
                    // is ignored.
                    try{
                        JSONArray file_array = imageObject.getJSONArray("file_array");
                        for(int j = 0;j< file_array.length();j++){
                            JSONObject fileObject = file_array.getJSONObject(j);
                            if(fileObject.has("url")){
                                // The url is rebuilt from the entry's path field, relative to
                                // unzipDir/info.
                                fileObject.put("url", unzipDir+"/info/"+fileObject.getString("path"));
                            }
                        }
                    }catch (Exception e){

                    }

                }

                //write
                try {
                    File file = new File(unzipDir+ "/info/info.json");
                    // FileWriter without append replaces the whole file with the edited JSON.
                    BufferedWriter bw = new BufferedWriter(new FileWriter(file));
                    bw.write(jsonObject.toString());
                    bw.close();
                } catch (Exception e) {
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private ArrayList<String> extractAndListImages(String zipFileString) {
        File file = new File(zipFileString);
        // For /data/x/book.zip the name between the last slash and the last dot is book, so the
        // folder is /data/x/book beside the archive.
        String zipFileName = zipFileString.substring(zipFileString.lastIndexOf("/") + 1, zipFileString.lastIndexOf("."));
        unzipDir = zipFileString.substring(0, zipFileString.lastIndexOf("/")) + "/" + zipFileName;
        ArrayList<String> files = new ArrayList<>();
        File partial = null;
        try {
            ZipFile zipFile = new ZipFile(file);
            File dir = new File(unzipDir);
            dir.mkdirs();

            File info = new File(unzipDir + "/info");
            info.mkdirs();

            entryCount = zipFile.size();

            int entriesRead = 0;
            for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements(); ) {
                entriesRead++;
                // Progress only reaches half: with 10 entries the fourth posts 4/(2*10)=0.2 and
                // the last posts 0.5.
                EventBus.getDefault().post(new ArchiveUnZipEvent(Long.parseLong(archiveId),Unzip_Process,entriesRead/(2f * entryCount),file.getName()));
                ZipEntry zipEntry = e.nextElement();
                String zipName = zipEntry.getName();

                // skip hidden and macOS metadata entries
                if (!zipName.substring(0,1).equals(".")) {
                    if (!zipName.contains("__MACOSX") && !zipName.contains(".DS_Store")) {
                        // Backslash separators are turned into slashes, so the folder checks below
                        // also work on such names.
                        zipName = zipName.replace('\\', '/');
                        if (!zipEntry.isDirectory()) {
                            File ef;
                            // Entries in any subfolder, except info/info.json, are flattened into
                            // unzipDir/info under their own file name; for example, pages/p1.jpg
                            // lands at unzipDir/info/p1.jpg.
                            if (zipName.contains("/") && !zipName.equals("info/info.json")) {
                                ef = new File(unzipDir, "info/" + zipName.substring(zipName.lastIndexOf("/")));
                            } else {
                                ef = new File(unzipDir, zipName);
                            }
                            Log.e("path","" + ef.getAbsolutePath());
                            // a page already on disk from an earlier run is listed too
                            String sufix = ef.getAbsolutePath().substring(ef.getAbsolutePath().lastIndexOf(".")+1);
                            // Only jpg and png files outside info count as pages, so only
                            // top-level images are listed; the suffix match is case-sensitive, so
                            // PNG is not listed.
                            if ((sufix.equals("jpg") || sufix.equals("png")) && !ef.getAbsolutePath().contains("/info/")) {
                                Log.e("path", "" + ef.getAbsolutePath());
                                files.add(ef.getAbsolutePath());
                            }
                            // Files already present are not written again, so a repeated
                            // extraction does not rewrite finished pages.
                            if(!ef.exists()){
                                BufferedInputStream in = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                                byte[] buffer = new byte[4096];
                                // Remembered until the copy finishes, so the catch can delete a
                                // half-written file.
                                partial = ef;
                                FileOutputStream out = new FileOutputStream(ef);
                                BufferedOutputStream bos = new BufferedOutputStream(out, 4096);
                                for (int c; (c = in.read(buffer, 0, 4096)) != -1; ) {
                                    bos.write(buffer, 0, c);
                                }
                                bos.flush();
                                bos.close();
                                in.close();
                                partial = null;

                            }
                        }
                    }
                }
            }
            zipFile.close();
        }
        catch (Exception e) {
            Log.e("ERROR: ", "" + e.getMessage());
            // a broken archive or a full disk gives no pages, not the ones listed so far, and the
            // file being written is not kept half done
            files.clear();
            if (partial != null) partial.delete();
        }
        return files;
    }

    /**
     * Event codes for ArchiveUnZipEvent: 301 is sent with each entry's progress and 302 once
     * extraction is over.
     */
    public static final int Unzip_Process = 301;
    public static final int Unzip_End = 302;

}
