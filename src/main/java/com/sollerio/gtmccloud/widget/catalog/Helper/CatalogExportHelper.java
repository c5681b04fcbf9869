/*
 * Exports one catalog version as a zip of JPEG images and offers to share it. The constructor
 * starts a background FilesTask and shows a progress dialog whose cancel and share actions act on
 * that task and on the zip. The task draws each page image with its overlay objects and pen
 * strokes, then each note as a card from CataExportNoteHelper, writes every image to the app files
 * directory and zips them to zipPath. Progress flows from the task to the dialog as a percentage,
 * and onPostExecute tells the dialog the export is done.
 */
package com.sollerio.gtmccloud.widget.catalog.Helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.sollerio.gtmccloud.Database.CatalogEditVersion;
import com.sollerio.gtmccloud.widget.catalog.DataObject.InfoBean;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.PathDrawer;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NoteItem;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NotesView;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogExportProgressDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CatalogExportHelper {

    private Activity activity;
    private CatalogExportProgressDialog progressDialog;
    private String zipPath;

    public CatalogExportHelper(Activity activity, ArrayList<String> imagePaths, InfoBean infoBean, CatalogEditVersion
            version) {
        this.activity = activity;
        // Slashes in the version name become underscores so the zip stays one file directly in the
        // files directory, e.g. "Spring/Summer" gives "Spring_Summer.zip".
        zipPath = activity.getFilesDir() + "/" + version.getName().replaceAll("/", "_") + ".zip";

        AsyncTask asyncTask = new FilesTask(activity, imagePaths, infoBean, version).execute(new ArrayList[0]);
        XPopup.Builder builder = new XPopup.Builder(activity)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .autoOpenSoftInput(true);
        progressDialog = new CatalogExportProgressDialog(activity, version.getName());
        builder.asCustom(progressDialog).show();
        progressDialog.setOnExportProgressListener(new CatalogExportProgressDialog.OnExportProgressListener() {
            @Override
            public void onCancel() {
                // cancel(true) may interrupt the background thread; the page loop also checks
                // isCancelled after each page and stops there.
                asyncTask.cancel(true);
                progressDialog.dismiss();
            }

            @Override
            public void onShare() {
                shareFile(zipPath);
            }
        });
    }

    /**
     * Decodes the file as ARGB_8888; any exception, such as a missing file, gives null, and
     * callers treat null as nothing to draw.
     */
    public Bitmap getBitmap(String path) {
        try {
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeStream(new FileInputStream(f), null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each entry is named by the part of the path after the last slash, so the zip is flat, e.g.
     * ".../files/001.jpg" becomes "001.jpg". Files are copied in 1024-byte chunks, and any failure
     * is only logged.
     */
    public void zip(ArrayList<String> files, String zipFileName) {
        try {
            BufferedInputStream origin = null;
            FileOutputStream dest = new FileOutputStream(zipFileName);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[1024];

            for (int i = 0; i < files.size(); i++) {
                FileInputStream fi = new FileInputStream(files.get(i));
                origin = new BufferedInputStream(fi, 1024);
                ZipEntry entry = new ZipEntry(files.get(i).substring(files.get(i).lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, 1024)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }

            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private class FilesTask extends AsyncTask<ArrayList<String>, Integer, Long> {

        ArrayList<String> paths;
        Activity activity;
        InfoBean infoBean;
        CatalogEditVersion version;

        public FilesTask(Activity activity, ArrayList<String> paths, InfoBean infoBean, CatalogEditVersion version) {
            this.activity = activity;
            this.paths = paths;
            this.infoBean = infoBean;
            this.version = version;
        }

        @Override
        protected Long doInBackground(ArrayList<String>... arrayLists) {
            // One bitmap of the catalog's full size is reused for every page; each page image is
            // drawn over it from the top-left corner before its overlays.
            Bitmap bitmap = Bitmap.createBitmap(infoBean.getWidth(), infoBean.getHeight(),Bitmap.Config.RGB_565);
            CatalogSaveDataHelper catalogSaveDataHelper = CatalogSaveDataHelper.getInstance();
            // The two maps below are read after setSelectVersion, so they belong to this version. The
            // reader's own selection is put back afterwards.
            CatalogEditVersion readerVersion = catalogSaveDataHelper.getSelectedVersion();
            catalogSaveDataHelper.setSelectVersion(version);

            HashMap<String, ArrayList<SerializablePath>> pathArray = catalogSaveDataHelper.getSelectedPaintPathHashMap
                    ();
            HashMap<String, ArrayList<NoteItem>> noteArray = catalogSaveDataHelper.getSelectedNoteHashMap();
            catalogSaveDataHelper.setSelectVersion(readerVersion);

            ArrayList<String> tempList = new ArrayList<>();
            // Progress counts each page and each note map entry (not each note) as one step: with
            // 8 pages and 2 entries, finishing page 3 reports 3 / 10 = 30 percent.
            int totalSize = paths.size() + noteArray.size();
            int progress;
            CataExportNoteHelper exportNoteHelper = new CataExportNoteHelper();
            for (int index = 0; index < paths.size(); index++) {
                Canvas canvas = new Canvas(bitmap);
                // Page files are numbered from 1 with three digits, so index 0 is written as
                // "001.jpg" and sorts in page order inside the zip.
                String pathTemp = activity.getFilesDir() + "/" + String.format("%03d", index + 1) + ".jpg";
                Log.e("pathTemp", "" + pathTemp);
                Bitmap page = getBitmap(paths.get(index));
                // a page file that cannot be read gives a white page, not the page before it
                if (page == null) bitmap.eraseColor(Color.WHITE);
                else canvas.drawBitmap(page, 0, 0, new Paint());

                // The reader's objects are keyed by 1-based page number, hence the lookup with
                // index + 1.
                HashMap<Integer, ArrayList<InfoBean.ObjectBean>> objectBeanHashMap =
                        new HashMap<>(CatlogReaderHelper.pageHashMap);
                ArrayList<InfoBean.ObjectBean> content = objectBeanHashMap.get(index + 1);
                if (content != null) {
                    for (InfoBean.ObjectBean objectBean : content) {
                        // page, pop and photo images, and the first file of a cycle, are scaled to
                        // w×h and moved to x,y, where the page shows them. For example, a 200x100
                        // image with w=100 and h=100 is scaled by 0.5 horizontally and 1.0
                        // vertically.
                        if (objectBean.getType().equals("page") || objectBean.getType().equals("pop") || objectBean
                                .getType().equals("photo")) {
                            if (objectBean.getFile_url() != null && objectBean.getFile_url().getUrl() != null) {
                                Bitmap image = getBitmap(objectBean.getFile_url().getUrl());
                                // a video or PDF (a pop's panel file) is not an image: left out
                                if (image == null) continue;
                                Matrix matrix = new Matrix();
                                matrix.postScale((float) objectBean.getW() / image.getWidth(), (float) objectBean.getH() / image.getHeight());
                                matrix.postTranslate(objectBean.getX(), objectBean.getY());
                                canvas.drawBitmap(image, matrix, new Paint());
                            }
                        } else if (objectBean.getType().equals("cycle")) {
                            List<InfoBean.ObjectBean.FileUrlBean> fileArray = objectBean.getFile_array();
                            if (fileArray != null && fileArray.size() != 0) {
                                Bitmap image = getBitmap(fileArray.get(0).getUrl());
                                if (image == null) continue;
                                Matrix matrix = new Matrix();
                                matrix.postScale(
                                        (float) objectBean.getW() / image.getWidth(),
                                        (float) objectBean.getH() / image.getHeight());
                                matrix.postTranslate(objectBean.getX(), objectBean.getY());
                                canvas.drawBitmap(image, matrix, new Paint());
                            }
                        } else if (objectBean.getType().equals("collection")) {  //庫存

                        }
                    }
                }

                //畫筆資料付入
                if (pathArray.containsKey(paths.get(index))) {
                    // Strokes are keyed by the page's image path; the first stroke is passed as
                    // the current path, as in the note cards.
                    ArrayList<SerializablePath> strokes = pathArray.get(paths.get(index));
                    new PathDrawer().onDraw(canvas, strokes.get(0), strokes, false);
                }


                try {
                    // Quality 100 keeps the JPEG as close to the rendered page as the format
                    // allows; only a file that was written is added to the zip list.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(pathTemp));
                    tempList.add(pathTemp);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                progress = (int) (((float) (index + 1) / totalSize) * 100);
                publishProgress(progress);
                if (isCancelled())
                    break;
            }

            // Counts note map entries for the second half of the progress bar; it restarts the
            // name index used in the page loop.
            int index = 0;
            for (Map.Entry<String, ArrayList<NoteItem>> entry : noteArray
                    .entrySet()) {
                ArrayList<NoteItem> notes = entry.getValue();
                for (int noteIndex = 0; noteIndex < notes.size(); noteIndex++) {
                    NoteItem noteItem = notes.get(noteIndex);
                    // Called on every note before the mode check, so each note is converted before
                    // it is rendered in either form.
                    noteItem.textToPath();

                    Bitmap noteBitmap;
                    // 1001: text note, otherwise a drawn note
                    if (noteItem.mode == NotesView.MODE_TEXT) {
                        // The card header shows the note's 1-based page number, matching the page
                        // file numbering.
                        noteBitmap = exportNoteHelper.getTextBitMap(noteItem.imagePosition + 1, noteItem.text);
                    } else {
                        noteBitmap = exportNoteHelper.getDrawBitMap(noteItem.imagePosition + 1, noteItem.paths);
                    }

                    try {
                        // Note files take the page number plus the note's 1-based position, e.g.
                        // the second note on page 5 becomes "005-2.jpg", so they sort right after
                        // "005.jpg".
                        String pathTemp = activity.getFilesDir() + "/" + String.format("%03d", noteItem
                                .imagePosition + 1) + "-" + (noteIndex + 1) + ".jpg";
                        noteBitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(pathTemp));
                        tempList.add(pathTemp);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                index++;
                progress = (int) (((float) (paths.size() + index) / totalSize) * 100);
                publishProgress(progress);
            }


            // Runs on the background thread, after all pages and notes are written, so the zip
            // contains only files this task produced.
            zip(tempList, zipPath);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            progressDialog.finish();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // The dialog takes a fraction, so 30 percent becomes 0.3.
            progressDialog.setProgress((float) progress[0] / 100);
            Log.e("progress", "" + progress[0]);
        }
    }

    private void shareFile(String path) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // The FileProvider authority is the package name; the read grant lets the receiving app
        // open the zip inside this app's private files directory.
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(FileProvider.getUriForFile(activity.getApplicationContext(),
                activity.getPackageName(), new File(path)).toString()));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("application/zip");
        activity.startActivity(Intent.createChooser(share, "Share"));
    }
}
