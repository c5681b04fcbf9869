/*
 * Shared setup and gestures for the catalog tests. Before each test the stub ApiServer starts on a
 * free port, becomes the app's base URL and serves the catalog zip, which is copied into the app's
 * files folder. Helpers then store the file row, open the catalog through the loading screen and
 * start the reader, keeping every reader controller so teardown can stop them. waitFor is the only
 * way time passes: it runs the main looper and moves the clock in frame steps in step with
 * GlHostShadow's GL thread, and idle, menu and save all rely on it. Gestures are built from
 * MotionEvents at the current uptime, so they follow that moved clock.
 */
package com.sollerio.gtmccloud.catalog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.CatalogLoadingActivity;
import com.sollerio.gtmccloud.activity.CatalogReaderActivity;
import com.sollerio.gtmccloud.widget.catalog.FlipPage.PageFlipView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * What the catalog tests share: the stand-in server, its catalog zip downloaded into a file row
 * as the archive leaves it, opening the catalog as the app does, and the user's gestures.
 */
abstract class CatalogTestBase {
    /**
     * The id is used both for the file row and for the FileId extra sent to the loading screen.
     */
    static final long FILE_ID = 504;
    ApiServer server;
    Application app;
    File zip;
    /**
     * Each controller is added before setup, so teardown also reaches a reader whose setup failed.
     */
    final List<ActivityController<?>> readers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The cache is also cleared before start, in case a previous test class left roots behind.
        forgetFileProviderRoots();
        // Port 0 lets the server choose any free port. baseUrl then gives the real address.
        server = ApiServer.start(0);
        GtmcApplication.baseurl = server.baseUrl();
        app = RuntimeEnvironment.getApplication();
        zip = new File(app.getFilesDir(), "archive/catalog.zip");
        zip.getParentFile().mkdirs();
        // Each test gets a fresh copy, so corruption or extra files from an earlier test do not
        // carry over.
        try (InputStream in = new URL(server.baseUrl() + "files/archive/catalog.zip").openStream()) {
            Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @After
    public void stopServer() {
        server.stop();
        forgetFileProviderRoots();
        // A reader left started would still take the next test's events.
        for (ActivityController<?> reader : readers) reader.pause().stop().destroy();
    }

    /** FileProvider keeps the roots of the first test's data folder; each test has its own. */
    static void forgetFileProviderRoots() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** The file row of a downloaded catalog, as the archive screen stores it. */
    Table_File insertFileRow() {
        Table_File row = new Table_File();
        row.setFile_id(FILE_ID);
        // With no download needed, the loader goes straight to the zip named by file_path.
        row.setFile_needDownload(false);
        row.setFile_path(zip.getAbsolutePath());
        row.setType("book");
        row.setFile_extension("zip");
        row.setName("2024 型錄");
        DBManager.getInstance(app).getFileDao().insert(row);
        return row;
    }

    /** Adds to page 1 of the catalog an empty collection, then pop-up objects with the server's PDF and a JPEG. */
    void addPopObject() throws Exception {
        File info = new File(zip.getParent(), "catalog/info");
        info.mkdirs();
        try (java.util.zip.ZipFile zipFile = new java.util.zip.ZipFile(zip)) {
            String json = new String(zipFile.getInputStream(zipFile.getEntry("info/info.json")).readAllBytes(), StandardCharsets.UTF_8);
            JSONObject root = new JSONObject(json);
            JSONArray objects = root.getJSONArray("object");
            // The collection object has an empty file_array, which tests a collection that has no
            // files.
            objects.put(new JSONObject().put("type", "collection").put("page", 1).put("file_array", new JSONArray()));
            String[] files = {"manual.pdf", "photo.jpeg"};
            for (int i = 0; i < 2; i++) {
                // The two pop-ups are 120 by 120, stacked at y = 20 and y = 160 with the same x =
                // 20.
                objects.put(new JSONObject().put("type", "pop").put("page", 1).put("x", 20).put("y", 20 + 140 * i).put("width", 120)
                        .put("height", 120).put("file_url", new JSONObject().put("url", files[i]).put("path", files[i])));
            }
            // The edited info.json goes into catalog/info, where the unzip writes it. When the
            // loader unzips on its own, it finds this file already there.
            Files.write(new File(info, "info.json").toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = new java.net.URL(server.baseUrl() + "files/archive/manual.pdf").openStream()) {
            Files.copy(in, new File(info, "manual.pdf").toPath());
        }
        try (java.io.InputStream in = new java.net.URL(server.baseUrl() + "files/archive/photo.png").openStream()) {
            // The server's PNG is stored under the photo.jpeg name that the second pop-up points
            // to.
            Files.copy(in, new File(info, "photo.jpeg").toPath());
        }
    }

    /** Starts the loading screen for the row, waits for it to open the reader, and starts that. */
    CatalogReaderActivity openCatalog() {
        Intent intent = new Intent(app, CatalogLoadingActivity.class).putExtra("FileId", FILE_ID);
        Activity loader = Robolectric.buildActivity(CatalogLoadingActivity.class, intent).setup().get();
        // The lambda can only assign through a holder, so a one-element array carries the started
        // intent out of it.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(next[0].getComponent().getClassName().endsWith("CatalogReaderActivity"));
        // Robolectric records the intent without starting the activity, so the reader is built
        // from it here.
        return startReader(next[0]);
    }

    CatalogReaderActivity startReader(Intent intent) {
        ActivityController<CatalogReaderActivity> controller = Robolectric.buildActivity(CatalogReaderActivity.class, intent);
        readers.add(controller);
        CatalogReaderActivity reader = controller.setup().visible().get();
        // The page indicator stays empty until the reader has loaded its pages.
        waitFor(() -> indicator(reader).length() > 0);
        return reader;
    }

    static String indicator(Activity reader) {
        return ((TextView) reader.findViewById(R.id.page_indicator)).getText().toString();
    }

    /**
     * Lets the main looper, the GL thread and the clock run until the condition holds (30 s at
     * most). The clock moves a frame (16 ms) at a time, once the GL thread has drawn the frames
     * asked for until the last move; a frame asked for since waits for the next move, so frames
     * that ask for more frames cannot hold the clock.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        // Takes a snapshot of the frames asked for so far. Frames asked for after this snapshot
        // are left for the next step.
        int asked = GlHostShadow.framesAsked();
        while (!condition.getAsBoolean()) {
            assertTrue("condition not reached", System.currentTimeMillis() < end);
            if (GlHostShadow.drawing(asked)) {
                // The looper is run while the clock stays put, so the GL thread can finish the
                // frames in the snapshot.
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                // Once the clock has moved a frame, the new count becomes the mark for the next
                // step.
                asked = GlHostShadow.framesAsked();
            }
            try {
                // The short sleep gives the GL thread time to draw between passes.
                Thread.sleep(3);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void idle(long ms) {
        // Measured on the virtual clock that waitFor moves, so the looper and GL frames keep
        // running during the idle.
        long end = SystemClock.uptimeMillis() + ms;
        waitFor(() -> SystemClock.uptimeMillis() >= end);
    }

    /** A finger drawn across the view from (x0, y0) to (x1, y1). */
    static void swipe(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Five moves 10 ms apart, evenly spaced. Going from x 50 to 250 gives 90, 130, 170, 210
        // and 250, with the up at 60 ms.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // 50 ms between down and up is well under the platform's long-press timeout, so this
        // counts as a click.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the fan-out menu and taps one of its items. */
    static void menu(Activity reader, int itemId) {
        reader.findViewById(R.id.menu_btn).performClick();
        // The fan-out menu's items are clicked only after its opening animation has run.
        idle(600);
        reader.findViewById(itemId).performClick();
        idle(300);
    }

    /** Types a page number into the jump dialog and confirms it. */
    static void jumpTo(Activity reader, String typed) {
        menu(reader, R.id.menu_jump);
        ((EditText) reader.findViewById(R.id.name_et)).setText(typed);
        reader.findViewById(R.id.ok).performClick();
    }

    /**
     * Saves the screen as a PNG. The page-curl stand-in draws nothing on its surface, so the
     * page images it was given are put under the other views, where the surface is.
     */
    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Nothing was erased before this first draw, so it is thrown away once the idle has let
        // the fades settle.
        root.draw(new Canvas(bmp)); // starts cross-fades, which then run their course
        idle(600);
        bmp.eraseColor(0);
        View readerRoot = activity.findViewById(R.id.reader_root);
        Drawable background = root.getBackground();
        if (readerRoot != null) {
            // With both backgrounds gone, the area over the page surface stays transparent, and
            // the page bitmaps can then be drawn under it.
            root.setBackground(null);
            readerRoot.setBackground(null);
        }
        root.draw(new Canvas(bmp));
        if (readerRoot != null) {
            PageFlipView pages = activity.findViewById(R.id.page_flip);
            Canvas canvas = new Canvas(bmp);
            Paint under = new Paint();
            // DST_OVER paints only where the screen is still transparent, so the page bitmaps end
            // up behind the views already drawn.
            under.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            int[] at = new int[2];
            pages.getLocationInWindow(at);
            // A single page fills the whole flip view. In a spread the left and right bitmaps each
            // take half.
            Bitmap left = pages.isSinglePage() ? pages.getPage() : pages.getLeftPage(), right = pages.getRightPage();
            int half = pages.getWidth() / 2;
            if (left != null) canvas.drawBitmap(left, null, new Rect(at[0], at[1], at[0] + (pages.isSinglePage() ? pages.getWidth() : half), at[1] + pages.getHeight()), under);
            if (!pages.isSinglePage() && right != null) canvas.drawBitmap(right, null, new Rect(at[0] + half, at[1], at[0] + pages.getWidth(), at[1] + pages.getHeight()), under);
            // Whatever stays transparent after the pages is filled with the same light grey the
            // reader root is then set to.
            canvas.drawColor(0xFFEEEEEE, PorterDuff.Mode.DST_OVER);
            root.setBackground(background);
            readerRoot.setBackgroundColor(0xFFEEEEEE);
        }
        // The path is relative to the working directory of the test run.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
