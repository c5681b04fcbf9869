/*
 * Robolectric tests for getting a catalog onto the screen and moving around it. They cover
 * unzipping with progress events, the loading screen's own unzip and its refusals, page flips in
 * portrait and in a landscape spread, jumping by number, by thumbnail and by search result, and
 * the page objects (pop-up panels, an image strip and a 360 turntable). A helper runs the unzip
 * step as it runs after a download and gathers the ArchiveUnZipEvents posted on EventBus. Another
 * helper counts the repeating tasks waiting in the main looper, so it can be checked that a view's
 * animation is never scheduled twice. Every test starts from the base class's freshly downloaded
 * zip and file row.
 */
package com.sollerio.gtmccloud.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.CatalogLoadingActivity;
import com.sollerio.gtmccloud.activity.CatalogReaderActivity;
import com.sollerio.gtmccloud.event.ArchiveUnZipEvent;
import com.sollerio.gtmccloud.widget.catalog.CatalogLoadingRunnable;
import com.sollerio.gtmccloud.widget.catalog.DataObject.FilePathList;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogPopLayout;
import com.sollerio.gtmccloud.widget.catalog.view.DynamicsView;
import com.sollerio.gtmccloud.widget.catalog.view.HorizontalAutoScrollView;
import com.sollerio.gtmccloud.widget.catalog.view.Surround360View;
import com.sollerio.gtmccloud.widget.pdf_handler.PDFLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

/** Unzip and open, flip and jump, search, page objects. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = GlHostShadow.class)
public class CatalogReadingTest extends CatalogTestBase {
    /**
     * EventBus delivers on the posting thread by default, which may not be the test thread, so all
     * reads and writes go through the list's lock.
     */
    final List<ArchiveUnZipEvent> unzipEvents = new ArrayList<>();

    @Subscribe
    public void onUnzip(ArchiveUnZipEvent event) {
        synchronized (unzipEvents) {
            unzipEvents.add(event);
        }
    }

    /** The archive's step after a download: CatalogLoadingRunnable unzips with progress events. */
    private void unzipAsDownloaded(Table_File row) {
        // CatalogLoadingRunnable needs an Activity, so a bare one is built to host it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The test registers before the run starts, so the first progress event is not missed.
        EventBus.getDefault().register(this);
        new CatalogLoadingRunnable(host, String.valueOf(row.getId()), String.valueOf(FILE_ID)).run();
        // Events may still arrive after run() returns, so the test waits until the last one
        // received is Unzip_End.
        waitFor(() -> {
            synchronized (unzipEvents) {
                return !unzipEvents.isEmpty() && unzipEvents.get(unzipEvents.size() - 1).getType() == CatalogLoadingRunnable.Unzip_End;
            }
        });
        // Unregistering stops later tests' unzips from adding to this list.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void unzipsWithProgressAndOpensOnPageOne() throws Exception {
        Table_File row = insertFileRow();
        // a page already on disk, from an earlier run that stopped partway, is listed all the same
        File page = new File(zip.getParent(), "catalog/001.png");
        page.getParentFile().mkdirs();
        try (ZipFile zipFile = new ZipFile(zip)) {
            Files.copy(zipFile.getInputStream(zipFile.getEntry("001.png")), page.toPath());
        }
        unzipAsDownloaded(row);
        float last = 0;
        // Every event except the final one must be Unzip_Process, and the progress must never go
        // down.
        for (ArchiveUnZipEvent event : unzipEvents.subList(0, unzipEvents.size() - 1)) {
            assertEquals(CatalogLoadingRunnable.Unzip_Process, event.getType());
            assertTrue(event.getProgress() >= last);
            last = event.getProgress();
        }
        // The file row gets its page list only when the unzip has finished storing it.
        waitFor(() -> !DBManager.getInstance(app).getFileDao().loadAll().isEmpty()
                && ((Table_File) DBManager.getInstance(app).getFileDao().loadAll().get(0)).getUnzipFilesJsonString() != null);
        Table_File stored = (Table_File) DBManager.getInstance(app).getFileDao().loadAll().get(0);
        List<String> pages = new Gson().fromJson(stored.getUnzipFilesJsonString(), FilePathList.class).filePathArrayList;
        assertEquals(3, pages.size());
        assertTrue(pages.get(0).endsWith("/archive/catalog/001.png"));

        CatalogReaderActivity reader = openCatalog();
        assertEquals("1 / 3", indicator(reader));
        // Page 1 of the stock catalog has one object, an image, and its drawable loads
        // asynchronously.
        waitFor(() -> layerObjects(reader, R.id.page_left).getChildCount() == 1
                && ((ImageView) layerObjects(reader, R.id.page_left).getChildAt(0)).getDrawable() != null);
        save(reader, "catalog-1-page1");
    }

    @Test
    public void loaderUnzipsOnItsOwnIntoTheSameLayoutAndRefusesAMissingFile() throws Exception {
        insertFileRow();
        CatalogReaderActivity reader = openCatalog();
        assertEquals("1 / 3", indicator(reader));
        // No unzip was run before opening, so info.json can only have come from the loading screen
        // unzipping the archive itself.
        assertTrue(new File(zip.getParent(), "catalog/info/info.json").isFile());
        waitFor(() -> layerObjects(reader, R.id.page_left).getChildAt(0) instanceof ImageView);

        // No file row has id 999.
        Intent missing = new Intent(app, CatalogLoadingActivity.class).putExtra("FileId", 999L);
        Activity loader = Robolectric.buildActivity(CatalogLoadingActivity.class, missing).setup().get();
        waitFor(loader::isFinishing);
        assertEquals(app.getString(R.string.Message_Something_Error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBrokenArchiveIsReportedEachTimeAndNoPartOfItKeptAsTheCatalog() throws Exception {
        // the packed data of a late entry is spoilt, as a broken download leaves it
        byte[] bytes = Files.readAllBytes(zip.toPath());
        // The first match in the raw bytes is the entry's local header name. Overwriting the 8
        // bytes right after it spoils what follows in that entry while the earlier entries stay
        // readable.
        int at = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("info/c2.png") + "info/c2.png".length();
        Arrays.fill(bytes, at, at + 8, (byte) 0xFF);
        Files.write(zip.toPath(), bytes);
        unzipAsDownloaded(insertFileRow());
        waitFor(() -> app.getString(R.string.Message_Something_Error).equals(ShadowToast.getTextOfLatestToast()));
        // Each attempt to open the catalog ends the loader without starting the reader, so the
        // broken unzip was not kept as the catalog.
        for (int i = 0; i < 2; i++) {
            Intent intent = new Intent(app, CatalogLoadingActivity.class).putExtra("FileId", FILE_ID);
            Activity loader = Robolectric.buildActivity(CatalogLoadingActivity.class, intent).setup().get();
            waitFor(loader::isFinishing);
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void flipsOnePageAndJumpsByNumberAndThumbnail() throws Exception {
        insertFileRow();
        CatalogReaderActivity reader = openCatalog();
        View pages = reader.findViewById(R.id.page_flip);
        float w = pages.getWidth(), h = pages.getHeight();
        // A drag from right to left turns forward one page, and the opposite drag turns back.
        swipe(pages, w * 0.9f, h / 2, w * 0.2f, h / 2);
        waitFor(() -> indicator(reader).equals("2 / 3"));
        swipe(pages, w * 0.1f, h / 2, w * 0.8f, h / 2);
        waitFor(() -> indicator(reader).equals("1 / 3"));

        // An empty entry, an out-of-range number, zero, a negative number and a decimal all leave
        // the reader on page 1. Nothing changes to wait for, so a fixed idle is used.
        for (String typed : new String[]{"", "9", "0", "-2", "2.5"}) {
            jumpTo(reader, typed);
            idle(1000);
            assertEquals("1 / 3", indicator(reader));
        }
        jumpTo(reader, "3");
        waitFor(() -> indicator(reader).equals("3 / 3"));

        menu(reader, R.id.menu_thumbs);
        RecyclerView thumbs = reader.findViewById(R.id.thumb_list);
        assertEquals(View.VISIBLE, thumbs.getVisibility());
        idle(300);
        save(reader, "catalog-2-thumbs");
        // The first thumbnail's view is kept now so it can be tapped after the page has changed.
        View first = thumbs.findViewHolderForAdapterPosition(0).itemView;
        thumbs.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the thumbnails are told of the new page; a tap on one before their next layout is let go
        for (long end = System.currentTimeMillis() + 30_000; !indicator(reader).equals("2 / 3") && System.currentTimeMillis() < end; ) {
            Thread.sleep(3);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("2 / 3", indicator(reader));
        // The tap on the outdated thumbnail is ignored and the page stays at 2.
        first.performClick();
        idle(300);
        assertEquals("2 / 3", indicator(reader));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xhdpi")
    public void landscapeSpreadFlipsTwoPages() throws Exception {
        insertFileRow();
        CatalogReaderActivity reader = openCatalog();
        assertEquals("1 / 3", indicator(reader));
        View pages = reader.findViewById(R.id.page_flip);
        float w = pages.getWidth(), h = pages.getHeight();
        swipe(pages, w * 0.95f, h / 2, w * 0.3f, h / 2);
        // In landscape the first page stands alone, and one turn forward shows pages 2 and 3
        // together.
        waitFor(() -> indicator(reader).equals("2-3 / 3"));
        save(reader, "catalog-3-spread");
        swipe(pages, w * 0.05f, h / 2, w * 0.7f, h / 2);
        waitFor(() -> indicator(reader).equals("1 / 3"));
    }

    @Test
    public void searchFindsThePagesWithTheKeywordAndOpensOne() throws Exception {
        insertFileRow();
        CatalogReaderActivity reader = openCatalog();
        menu(reader, R.id.menu_search);
        RecyclerView results = reader.findViewById(R.id.recyclerView);
        // With no keyword, every page is listed.
        assertEquals(3, results.getAdapter().getItemCount());
        ((EditText) reader.findViewById(R.id.et_keyword)).setText("輪圈");
        assertEquals(1, results.getAdapter().getItemCount());
        ((EditText) reader.findViewById(R.id.et_keyword)).setText("nothing");
        // A keyword that matches no page shows the empty label.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.tv_empty).getVisibility());
        ((EditText) reader.findViewById(R.id.et_keyword)).setText("wheel");
        idle(300);
        save(reader, "catalog-4-search");
        // The only result for "wheel" is page 3.
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> indicator(reader).equals("3 / 3"));
    }

    @Test
    public void pageObjectsOpenFromTheirSpots() throws Exception {
        insertFileRow();
        addPopObject();
        CatalogReaderActivity reader = openCatalog();
        DynamicsView objects = layerObjects(reader, R.id.page_left);
        // the empty collection before the pop-ups leaves them in place
        waitFor(() -> objects.getChildCount() == 3);
        View pop = objects.getChildAt(1);
        pop.performClick();
        CatalogPopLayout panel = findPop(reader);
        assertNotNull(panel);
        idle(500);
        save(reader, "catalog-5-pop");
        // The panel's content child 1 is the viewer for the pop's file: a PDF layout here, and an
        // ImageView for the JPEG below.
        assertTrue(((ViewGroup) panel.findViewById(R.id.content_layout)).getChildAt(1) instanceof PDFLayout);
        panel.findViewById(R.id.back).performClick();
        // Back removes the panel from the reader root.
        assertTrue(findPop(reader) == null);
        objects.getChildAt(2).performClick();
        assertTrue(((ViewGroup) findPop(reader).findViewById(R.id.content_layout)).getChildAt(1) instanceof ImageView);
        findPop(reader).findViewById(R.id.back).performClick();

        jumpTo(reader, "2");
        waitFor(() -> objects.getChildCount() == 1 && objects.getChildAt(0) instanceof HorizontalAutoScrollView);
        // The scroll view wraps a single row, and the stock page 2 puts two images in it.
        ViewGroup strip = (ViewGroup) ((ViewGroup) objects.getChildAt(0)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        strip.getChildAt(0).performClick();
        // Tapping a strip image starts another activity.
        assertNotNull(shadowOf(app).getNextStartedActivity());

        jumpTo(reader, "3");
        waitFor(() -> objects.getChildCount() == 1 && objects.getChildAt(0) instanceof Surround360View);
        // Tapping the turntable also starts an activity.
        tap(objects.getChildAt(0), 5, 5);
        assertNotNull(shadowOf(app).getNextStartedActivity());
        save(reader, "catalog-6-360");
    }

    /** How many times the view's repeating task waits in the main thread's queue: once while it runs. */
    private static int queued(View view, String task) {
        // The task object is read from the view's private field by name, and the same object is
        // looked for as the callback of the queued messages.
        Object runnable = ReflectionHelpers.getField(view, task);
        MessageQueue queue = Looper.getMainLooper().getQueue();
        int n = 0;
        // MessageQueue locks on itself while it changes its message list, so the list is walked
        // under the same lock.
        synchronized (queue) {
            // Walks the queue's private singly linked list from mMessages through each message's
            // next field.
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                if (m.getCallback() == runnable) n++;
            }
        }
        return n;
    }

    @Test
    public void stripAndTurntableRunOnceAndTurnAgainAfterACancelledTouch() throws Exception {
        insertFileRow();
        CatalogReaderActivity reader = openCatalog();
        DynamicsView objects = layerObjects(reader, R.id.page_left);
        jumpTo(reader, "2");
        waitFor(() -> objects.getChildAt(0) instanceof HorizontalAutoScrollView);
        View strip = objects.getChildAt(0);
        // the window's focus comes after the strip started, as when a screen opens on its page
        readers.get(0).windowFocusChanged(true);
        assertEquals(1, queued(strip, "autoScrollTask"));
        // a drag that begins on an image
        swipe(strip, strip.getWidth() * 0.8f, 10, strip.getWidth() * 0.2f, 10);
        // The drag pauses and resumes the strip without doubling its task.
        assertEquals(1, queued(strip, "autoScrollTask"));

        // Focus is dropped before leaving page 2 so the turntable's start on page 3 can be
        // followed by a fresh focus gain.
        readers.get(0).windowFocusChanged(false);
        jumpTo(reader, "3");
        waitFor(() -> objects.getChildAt(0) instanceof Surround360View);
        View turntable = objects.getChildAt(0);
        readers.get(0).windowFocusChanged(true);
        assertEquals(1, queued(turntable, "autoRotateTask"));
        // a touch that a parent takes over lets it turn again
        long t = SystemClock.uptimeMillis();
        // A down event followed by a cancel, with no up, is how a touch looks once a parent takes
        // it over.
        turntable.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        turntable.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertEquals(1, queued(turntable, "autoRotateTask"));
    }

    static DynamicsView layerObjects(Activity reader, int layerId) {
        // Each page layer has its own object layer. The tests use the left page's.
        return reader.findViewById(layerId).findViewById(R.id.dynamics_view);
    }

    private static CatalogPopLayout findPop(Activity reader) {
        // A pop-up panel is a direct child of the reader root. This returns null when none is
        // open.
        ViewGroup root = reader.findViewById(R.id.reader_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof CatalogPopLayout) return (CatalogPopLayout) root.getChildAt(i);
        }
        return null;
    }
}
