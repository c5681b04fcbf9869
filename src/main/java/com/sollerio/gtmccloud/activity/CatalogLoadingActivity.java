/*
 * Prepares a downloaded catalog for reading, then hands off to the reader screen. A background
 * task looks up the file record by the FileId extra, requiring File_needDownload to be false. If
 * the record already lists unzipped pages, those are reused. Otherwise the zip at the record's
 * path is extracted, each page is resized and re-encoded as JPEG, and the page list and computed
 * view config are saved back to the record. The first page's size, measured against the screen in
 * landscape terms, sets the single- and double-page layouts and the decode sample size. When no
 * pages come out, an error toast shows and the screen closes.
 */
package com.sollerio.gtmccloud.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.catalog.DataObject.CatalogViewConfig;
import com.sollerio.gtmccloud.widget.catalog.DataObject.FilePathList;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.greenrobot.greendao.AbstractDao;

public class CatalogLoadingActivity extends AppCompatActivity {
    /**
     * Shown from onCreate until onDestroy and not cancellable, so the user waits for the task to
     * end.
     */
    private ProgressDialog progressDialog;

    /**
     * Size that every page is redrawn to. applyViewSizes sets it and compressImageFile reads it,
     * so calculateCatlogViewSize must run before any page is compressed.
     */
    private int targetWidth;
    private int targetHeight;
    /**
     * Decode subsampling shared by all pages and taken from the first page; 1 means full
     * resolution.
     */
    private int sampleSize = 1;
    /**
     * Filled by calculateCatlogViewSize and stored as JSON in the record's tag.
     */
    private CatalogViewConfig viewConfig = new CatalogViewConfig();

    private void showErrorAndFinish() {
        Toast.makeText(this, R.string.Message_Something_Error, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog_loading);
        progressDialog = new ProgressDialog(CatalogLoadingActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getText(R.string.Message_Loading));
        progressDialog.show();

        Bundle extras = getIntent().getExtras();
        // -1 marks a missing id; absent extras or a missing id go straight to the error.
        if (extras != null && -1L != extras.getLong("FileId", -1L)) {
            Long fileId = extras.getLong("FileId", -1L);
            new AsyncTask() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    progressDialog.setMessage(getText(R.string.unzip_file));
                }

                Table_File mTable_file;
                ArrayList<String> path = new ArrayList<>();

                @Override
                protected Object doInBackground(Object[] objects) {
                    // Only a record that no longer needs downloading qualifies, and the first
                    // match is used.
                    AbstractDao dao = DBManager.getInstance(getApplicationContext()).getFileDao();
                    List<Table_File> table_fileList = dao.queryBuilder()
                            .where(Table_FileDao.Properties.File_id.eq(fileId))
                            .where(Table_FileDao.Properties.File_needDownload.eq(false)).list();

                    if (!(table_fileList == null || table_fileList.size() <= 0)) {
                        mTable_file = table_fileList.get(0);
                        // A stored page list means extraction already happened, so those paths are
                        // reused and nothing is unpacked or resized again.
                        if (!TextUtils.isEmpty(mTable_file.getUnzipFilesJsonString())) {

                            path.addAll(new Gson().fromJson(
                                    mTable_file.getUnzipFilesJsonString(), FilePathList.class).filePathArrayList);
                        }
                        // Extraction runs only when no pages are known and a zip path exists. The
                        // result is saved even when empty, so an empty list again triggers
                        // extraction on the next open.
                        if (path.size() == 0 && !TextUtils.isEmpty(mTable_file.getFile_path())) {
                            path = initDataInBackground(CatalogLoadingActivity.this, mTable_file.getFile_path(), fileId);
                            mTable_file.setUnzipFilesJsonString(new Gson().toJson(new FilePathList(path)));
                            mTable_file.setTag(new Gson().toJson(viewConfig));
                            dao.update(mTable_file);

                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);

                    // An empty page list at this point ends in the error toast. Otherwise the
                    // layout is measured from the first page before the reader starts.
                    if (path.size() == 0) {
                        showErrorAndFinish();
                    } else {
                        calculateCatlogViewSize(CatalogLoadingActivity.this, path.get(0));
                        //Open the catalog reader
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putLong("FileId", fileId);
                        intent.putExtras(bundle);

                        try {
                            // The reader class is resolved by name. If that fails, the error is
                            // logged and this screen still finishes.
                            intent.setClass(CatalogLoadingActivity.this, Class.forName(ActivityTag.CatalogReaderActivityName));
                            startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        finish();
                    }

                }
            }.execute();
        } else {


            showErrorAndFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }


    /**
     * Fits the whole source inside newWidth x newHeight and fills the uncovered margin with light
     * grey; a null source returns null. Example: a 1000x500 source into 400x400 gives scale
     * min(0.4, 0.8) = 0.4, so a 400x200 image is drawn at left 0, top 100.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        if (source == null) {
            return source;
        }
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To fit inside the final image, the final scaling will be the smaller
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.min(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dest);
        canvas.drawARGB(255, 238, 238, 238);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    private ArrayList<String> unzipFile(String path, Long fileId) {

        File parentFile = new File(path);

        // Example: "/a/b/c.zip" gives the output directory "/a/b/c", the layout CatalogLoadingRunnable
        // uses: page images at the root, everything in a folder flattened into info/.
        String outPutFilePath = path.substring(0, path.lastIndexOf("."));
        ArrayList<String> result = new ArrayList<>();
        File tmpFileObj;
        File partial = null;

        BufferedInputStream is;
        try {
            ZipFile zipFile = new ZipFile(parentFile);
            File rootFile = new File(outPutFilePath);
            rootFile.mkdirs();
            Enumeration<? extends ZipEntry> emunFiles = zipFile.entries();
            while (emunFiles.hasMoreElements()){
                ZipEntry entry = emunFiles.nextElement();
                // Backslashes are turned into slashes first, so both path styles are flattened the
                // same way.
                String Name = entry.getName().replace('\\','/');
                // Every entry inside a folder, except info/info.json, moves to info/ under its
                // bare file name. For example, "pages/001.jpg" becomes "info/001.jpg" and is not a
                // page. Two entries with the same bare name map to one path, and only the first is
                // written, because existing files are skipped.
                if (Name.contains("/") && !Name.equals("info/info.json")) Name = "info/" + Name.substring(Name.lastIndexOf("/") + 1);
                tmpFileObj = new File(outPutFilePath ,Name);
                // Entries whose canonical path falls outside the output folder, such as a root
                // name "..", are skipped and not listed.
                if (!isInsideFolder(rootFile, tmpFileObj)) {
                    continue;
                }
                // Only root-level jpg and png files are pages.
                if (!Name.contains("/") && (Name.endsWith(".jpg") || Name.endsWith(".png"))) result.add(tmpFileObj.getAbsolutePath());
                // A directory entry such as "x/" maps to the info folder itself. Its parents are
                // made, but it is never written as a file.
                tmpFileObj.getParentFile().mkdirs();

                //新建一个文件
                if(!tmpFileObj.exists()&&!entry.isDirectory()) {

                    is = new BufferedInputStream(zipFile.getInputStream(entry));
                    int count;
                    byte data[] = new byte[4096];
                    // Marks the file being written so the catch block can delete it; cleared once
                    // the file is closed.
                    partial = tmpFileObj;
                    FileOutputStream fos = new FileOutputStream(tmpFileObj);
                    BufferedOutputStream dest =  new BufferedOutputStream(fos, 4096);
                    while ((count = is.read(data, 0, 4096)) != -1) {
                        dest.write(data, 0, count);
                    }
                    //关闭该文件
                    dest.flush();
                    dest.close();
                    is.close();
                    partial = null;
                }

            }
            zipFile.close();
        } catch (Exception e) {
            // Any exception stops extraction and returns no pages, so the error toast shows and the
            // next open unzips again; the file being written when it struck is not kept half done.
            result.clear();
            if (partial != null) partial.delete();
        }
        // Paths are compared as text ignoring case: "b.jpg" follows "A.jpg", and "10.jpg" sorts
        // before "2.jpg".
        Collections.sort(result, String::compareToIgnoreCase);
        return result;
    }

    /**
     * The appended separator stops a sibling such as "/a/bc" from passing as inside "/a/b".
     * Canonical paths resolve ".." parts before the comparison.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Fits the picture into a maxViewWidth x maxViewHeight box, where widthScale 2 means two pages
     * share the width. It fills output with the size and centring offsets and returns the sample
     * size. Example: box 2400x1080 with a 1000x1500 picture at widthScale 2 gives height
     * 1500*2400/2000 = 1800 > 1080, so the width becomes 1000*2*1080/1500 = 1440 and the height
     * 1080, with left 480 and top 0. The samples are round(0.69) = 1 and round(1.39) = 1, so it
     * returns 1.
     */
    private static int fitViewSize(CatalogViewConfig.ViewSizeConfig output, int widthScale, int maxViewWidth, int maxViewHeight,
                                   int realPictureWidth, int realPictureHeight) {
        output.width = maxViewWidth;

        output.height = (realPictureHeight * maxViewWidth) / (realPictureWidth * widthScale);
        if (output.height > maxViewHeight) {
            output.width = (realPictureWidth * widthScale * maxViewHeight) / realPictureHeight;
            output.height = maxViewHeight;
        }
        output.top = (maxViewHeight - output.height) / 2;
        output.left = (maxViewWidth - output.width) / 2;

        if (realPictureWidth <= output.width && realPictureHeight <= output.height) {
            return 1;
        }

        int widthSampleSize = Math.round((float) realPictureWidth / (float) output.width);
        int heightSampleSize =  Math.round((float) realPictureHeight / (float) output.height);
        return Math.min(widthSampleSize, heightSampleSize);
    }

    private void setDrawableScales(CatalogViewConfig.ViewSizeConfig smallConfig, CatalogViewConfig.ViewSizeConfig otherConfig) {
        smallConfig.drawableScale = 1f;
        // The other layout's scale is measured against the small layout's height.
        otherConfig.drawableScale = ((float) otherConfig.height / (float) smallConfig.height);
    }

    /**
     * Pages are rendered at the per-page size of the taller layout, and the shorter one becomes
     * the small layout with drawableScale 1. Example: single 1080x1620 and double 1440x1080 leave
     * 1620 >= 1080, so the targets are 1080x1620, small is 720x1080, and the single scale is 1.5.
     */
    private void applyViewSizes() {
        viewConfig.smallW = viewConfig.doubleConfig.width / 2;
        viewConfig.smallH = viewConfig.doubleConfig.height;

        targetWidth = viewConfig.singleConfig.width;
        targetHeight = viewConfig.singleConfig.height;
        if (targetHeight < viewConfig.doubleConfig.height) {
            // too small，fixed double page num view  size
            viewConfig.smallW = viewConfig.singleConfig.width;
            viewConfig.smallH = viewConfig.singleConfig.height;

            targetWidth = viewConfig.doubleConfig.width / 2;
            targetHeight = viewConfig.doubleConfig.height; // 為了讓 doublePageNumView 高度達成一致

            setDrawableScales(viewConfig.singleConfig, viewConfig.doubleConfig);
        } else {
            setDrawableScales(viewConfig.doubleConfig, viewConfig.singleConfig);
        }

    }

    /**
     * Reads only the first page's bounds, without decoding pixels. Every page is sized from that
     * one image.
     */
    public void calculateCatlogViewSize(Activity activity, String imagePath) {

        DisplayMetrics dm = new DisplayMetrics();
        // Ensures that correct width and height are returned regardless of whether or not the soft buttons are visible
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        int realHeight = dm.heightPixels;
        int realWidth = dm.widthPixels;

        // Example: a 1080x2400 portrait screen becomes realWidth 2400 and realHeight 1080.
        if (realWidth <= realHeight) {
            // use landscape orientation: width is the longer side
            int tmp = realWidth;
            realWidth = realHeight;
            realHeight = tmp;
        }

        // Now we have the bounds of the roughly largest image that will fit on the screen, so let's figure out what
        // scale fitInViewSize we can apply to the image

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int realPictureWidth = options.outWidth;
        int realPictureHeight = options.outHeight;

        // Single pages fit a portrait box (short side as width) and pairs fit the landscape box.
        // The smaller sample size is kept so pages keep enough detail for the layout that needs
        // more.
        int singleSampleSize = fitViewSize(viewConfig.singleConfig, 1, realHeight, realWidth, realPictureWidth, realPictureHeight);
        int doubleSampleSize = fitViewSize(viewConfig.doubleConfig, 2, realWidth, realHeight, realPictureWidth, realPictureHeight);

        sampleSize = singleSampleSize < doubleSampleSize ? singleSampleSize : doubleSampleSize;
        applyViewSizes();
    }


    /**
     * Extracts, measures from the first page, then rewrites each page. The measuring must come
     * first because compressImageFile uses the sample and target sizes it sets. A page that fails
     * to compress is logged and stays in the list.
     */
    public ArrayList<String> initDataInBackground(Activity activity, String path, Long fileId) {
        ArrayList<String> paths = unzipFile(path, fileId);

        if (paths.size() > 0) {
            calculateCatlogViewSize(activity, paths.get(0));

            for (String foundPath : paths) {
                try {
                    compressImageFile(foundPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return paths;
    }

    /**
     * Overwrites the page in place with a quality-80 JPEG of exactly targetWidth x targetHeight,
     * so a .png page keeps its name but holds JPEG data afterwards. The decoded source is recycled
     * once drawn, and the output after it is written.
     */
    private void compressImageFile(String foundPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(foundPath, options);
        // A page file that is not a readable image fails here, as a page, and stays as it is.
        if (bm == null) throw new IOException("not an image: " + foundPath);
        Bitmap alteredBitmap = scaleCenterCrop(bm, targetHeight, targetWidth);
        bm.recycle();

        File f = new File(foundPath);
        Log.i("CatalogLoading", "path size = " + f.length());
        FileOutputStream out = new FileOutputStream(f);
        alteredBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

        alteredBitmap.recycle();
        out.close();
        Log.i("CatalogLoading", "path size = " + f.length());
    }


}
