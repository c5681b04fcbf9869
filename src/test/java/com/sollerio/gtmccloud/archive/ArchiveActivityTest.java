/*
 * Drives ArchiveActivity under Robolectric against a local ApiServer that is started fresh for
 * each test, acting through rows, the settings drawer and dialogs the way a user would. The checks
 * cover the shown names and statuses, the stored Table_File rows, files on disk and the intents
 * the screen starts. Every test begins with open(), which builds a visible screen and waits for
 * its refresh to end with a non-empty list; row(), status() and names() then read from whichever
 * screen was opened last. Background work is awaited with waitFor, which alternates advancing the
 * main looper with short sleeps. Gate, registered on the default EventBus, holds the download
 * thread at its first progress event so a download can be stopped part way.
 */
package com.sollerio.gtmccloud.archive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.AppDriver;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.archive.module.FileDownloadRunnable;
import com.sollerio.gtmccloud.archive.module.SettingView;
import com.sollerio.gtmccloud.event.ArchiveDownLoadEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * The archive screen of button 13 ("文件庫") against the stand-in server, as a user drives it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArchiveActivityTest {
    private ApiServer server;
    /**
     * True while tearDown still has to stop the server; offlineKeepsTheStoredTree stops it itself
     * and clears this so it is not stopped twice.
     */
    private boolean serverUp;
    /**
     * The most recently opened screen; open() replaces it, so every helper acts on the newest one.
     */
    private ArchiveActivity activity;
    /**
     * Every controller that open() built, so tearDown can pause, stop and destroy each of them and
     * not just the last.
     */
    private final List<ActivityController<ArchiveActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, and baseUrl() then carries the real one.
        server = ApiServer.start(0);
        serverUp = true;
        // A static field, so it is set here before any screen is built, pointing the app at this
        // test's server.
        GtmcApplication.baseurl = server.baseUrl();
    }

    @After
    public void tearDown() {
        // A screen left open would still take the next test's events.
        for (ActivityController<ArchiveActivity> screen : screens) screen.pause().stop().destroy();
        if (serverUp) server.stop();
    }

    /** The button's top level, folders entered and left, and a server change after reload. */
    @Test
    public void listsTheTreeEntersAndLeavesFolders() throws Exception {
        open();
        assertEquals(Arrays.asList("產品文件", "相片", "2024 型錄"), names());
        assertEquals("文件庫", title());
        row("產品文件").performClick();
        waitFor(() -> names().equals(Arrays.asList("使用手冊", "規格表")));
        assertEquals("產品文件", title());
        // Going back reloads the parent level, and waiting for three names covers that reload
        // finishing.
        activity.onBackPressed();
        waitFor(() -> names().size() == 3);
        assertEquals("文件庫", title());
        save("archive-list");
        row("相片").performClick();
        waitFor(() -> names().contains("展示車"));
        row("展示車").performClick();
        // A click on a file that is not yet downloaded starts its download, and the status turning
        // to archive_open marks it as done.
        waitFor(() -> status("展示車").equals(activity.getString(R.string.archive_open)));
        // The path is read now because the stored row is expected to be gone after the reload
        // below.
        File photo = new File(dao().load(105L).getFile_path());

        // The server's tree is changed and a second screen is opened to fetch it; the first screen
        // stays in screens until tearDown.
        server.removeArchiveItem(104);
        server.addArchiveFile(13, 0, "新相片", "archive/photo.png");
        open();
        waitFor(() -> names().contains("新相片"));
        assertFalse(names().contains("相片"));
        // The removed folder goes with what was in it, downloaded files too.
        assertNull(dao().load(105L));
        assertFalse(photo.exists());
    }

    /** A download shows progress, stop keeps the partial file, resume finishes it by Range. */
    @Test
    public void downloadsStopsAndResumes() throws Exception {
        open();
        // Leaves the catalog stopped part way, with its status at archive_resume.
        stopAtFirstChunk();
        File file = new File(activity.getFilesDir(), "attachments/archive_file504_content.zip");
        Table_File stored = dao().load(106L);
        assertTrue(stored.getFile_needDownload());
        // The stored currentSize has to equal the bytes on disk, since that is where a resume goes
        // on from, and a partial file is strictly between zero and the full size.
        assertEquals(stored.getCurrentSize(), file.length());
        assertTrue(file.length() > 0 && file.length() < stored.getSize());

        // A click on a stopped row resumes it; the finished file must then equal the server's
        // source byte for byte.
        row("2024 型錄").performClick();
        waitFor(() -> status("2024 型錄").equals(activity.getString(R.string.archive_open)));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/archive/catalog.zip").toPath()),
                Files.readAllBytes(file.toPath()));
        assertFalse(dao().load(106L).getFile_needDownload());
        // A downloaded catalog opens in the catalog loader.
        row("2024 型錄").performClick();
        // Robolectric records started activities instead of launching them, and
        // getNextStartedActivity returns the next recorded intent.
        Intent catalog = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityTag.CatalogLoadingActivityName, catalog.getComponent().getClassName());
        assertEquals(504L, catalog.getLongExtra("FileId", -1));
    }

    /** A server that answers the resume with the whole file (no Range) gets a copy begun anew. */
    @Test
    public void resumeAnsweredWholeStartsOver() throws Exception {
        open();
        stopAtFirstChunk();
        // With ignoreRange on, the resume gets the whole body back, so the file only matches the
        // source if it was begun anew; for example, 40 partial bytes followed by the full body
        // would leave it 40 bytes too long.
        server.ignoreRange(true);
        row("2024 型錄").performClick();
        waitFor(() -> status("2024 型錄").equals(activity.getString(R.string.archive_open)));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/archive/catalog.zip").toPath()),
                Files.readAllBytes(new File(activity.getFilesDir(), "attachments/archive_file504_content.zip").toPath()));
    }

    /** Type switches hide their rows, starred and downloaded show only those, grid and list. */
    @Test
    public void settingsDrawerFiltersAndSwitchesMode() throws Exception {
        open();
        SettingView settings = openDrawer();
        // Nothing is starred yet, and the test expects the starred entry to have no click listener
        // at this point.
        assertFalse(settings.layout_star.hasOnClickListeners());
        // Each switch is clicked again before the next one is tried, so only one type is hidden at
        // a time; here the folders go and only the file remains.
        settings.switch_folder2View.performClick();
        waitFor(() -> names().equals(Arrays.asList("2024 型錄")));
        settings.switch_folder2View.performClick();
        settings.switch_bookView.performClick();
        // The book switch has the opposite effect, leaving only the two folders.
        waitFor(() -> names().equals(Arrays.asList("產品文件", "相片")));
        settings.switch_bookView.performClick();

        row("產品文件").performClick();
        waitFor(() -> names().contains("規格表"));
        // The manual is starred and the spec sheet downloaded, so the starred and downloaded
        // filters below each show a different single row.
        row("使用手冊").findViewById(R.id.star).performClick();
        row("規格表").performClick();
        waitFor(() -> status("規格表").equals(activity.getString(R.string.archive_open)));
        settings = openDrawer();
        save("archive-drawer");
        settings.layout_star.performClick();
        waitFor(() -> names().equals(Arrays.asList("使用手冊")));
        // The filtered list is left through back(), which closes the drawer without animation
        // first.
        back();
        settings = openDrawer();
        settings.layout_download.performClick();
        waitFor(() -> names().equals(Arrays.asList("規格表")));
        back();

        // Both grid and list show the two rows of the current level; waiting for the child count
        // covers the relayout after the layout manager is swapped.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        settings = openDrawer();
        settings.text_mode_gird.performClick();
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        closeDrawer();
        save("archive-grid");
        settings = openDrawer();
        settings.text_mode_list.performClick();
        waitFor(() -> list.getChildCount() == 2);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        closeDrawer();
        save("archive-list-mode");
    }

    /** A downloaded PDF opens in the viewer, an Office file goes to other apps, share. */
    @Test
    public void opensByTypeAndShares() throws Exception {
        open();
        row("產品文件").performClick();
        waitFor(() -> names().contains("規格表"));
        // The first click downloads the manual and the second, once it shows archive_open, opens
        // it.
        row("使用手冊").performClick();
        waitFor(() -> status("使用手冊").equals(activity.getString(R.string.archive_open)));
        row("使用手冊").performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityTag.PdfActivityName, pdf.getComponent().getClassName());
        assertEquals(dao().load(102L).getFile_path(), pdf.getStringExtra("pdfpath"));
        assertTrue(pdf.getBooleanExtra("isDownload", false));
        // A file not downloaded yet is shared as a link, or downloaded first.
        row("規格表").performLongClick();
        waitFor(() -> activity.findViewById(R.id.share).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.share).performClick();
        // getLatestDialog returns the dialog shown last, here the choice offered for a file not
        // yet downloaded.
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose instanceof ArchiveSelectDialog);
        ViewGroup options = choose.findViewById(R.id.content_layout);
        idle();
        save(choose.getWindow().getDecorView(), "archive-share-choose");
        // The first option is the link; clicking the second downloads the file, and its status
        // then turns to archive_open.
        assertEquals(activity.getString(R.string.file_link), ((TextView) options.getChildAt(0).findViewById(R.id.title)).getText().toString());
        options.getChildAt(1).findViewById(R.id.title).performClick();
        waitFor(() -> status("規格表").equals(activity.getString(R.string.archive_open)));

        row("規格表").performClick();
        // An Office file is sent out through a chooser, so the viewing intent sits inside it as
        // EXTRA_INTENT.
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
        // The Uri's authority is the app's package name, so the file is handed over through a
        // content Uri and not as a raw path.
        assertEquals(activity.getPackageName(), view.getData().getAuthority());

        // A file that is already downloaded gets ArchiveSelectShareDialog instead, with a link and
        // a file choice.
        row("使用手冊").performLongClick();
        waitFor(() -> activity.findViewById(R.id.share).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ArchiveSelectShareDialog);
        dialog.findViewById(R.id.link).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must contain the file's stored URL.
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).contains(dao().load(102L).getFile_url()));

        row("使用手冊").performLongClick();
        waitFor(() -> activity.findViewById(R.id.share).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.file).performClick();
        Intent file = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, file.getAction());
        // Sharing the file attaches a content Uri as EXTRA_STREAM.
        assertEquals("content", ((android.net.Uri) file.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    /** Without the server: a download fails back to "download", and the stored tree still shows. */
    @Test
    public void offlineKeepsTheStoredTree() throws Exception {
        open();
        // The server is stopped mid-test, and serverUp is cleared so tearDown does not stop it a
        // second time.
        server.stop();
        serverUp = false;
        row("2024 型錄").performClick();
        waitFor(() -> activity.getString(R.string.archive_download_failed).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> status("2024 型錄").equals(activity.getString(R.string.archive_download)));
        // A new screen opened without the server still lists the top level, read from what was
        // stored earlier.
        open();
        assertEquals(Arrays.asList("產品文件", "相片", "2024 型錄"), names());
    }

    /** Holds the download thread at its first chunk until the test has pressed stop. */
    public static class Gate {
        /**
         * reached is counted down on the first progress event, and release is what the download
         * thread then waits on.
         */
        final CountDownLatch reached = new CountDownLatch(1), release = new CountDownLatch(1);

        /**
         * POSTING runs the handler on the thread that posts the event, which is the download
         * thread, so awaiting here blocks that thread and no further progress is posted meanwhile.
         */
        @Subscribe(threadMode = ThreadMode.POSTING)
        public void onEvent(ArchiveDownLoadEvent event) throws InterruptedException {
            // getCount() > 0 limits the hold to the first progress event; later ones pass straight
            // through.
            if (event.getType() == FileDownloadRunnable.DOWNLOAD_PROCESS && reached.getCount() > 0) {
                reached.countDown();
                // The 10-second timeout lets the thread go on even if the test never releases it.
                release.await(10, TimeUnit.SECONDS);
            }
        }
    }

    /** Starts the catalog's download and stops it at its first chunk. */
    private void stopAtFirstChunk() throws InterruptedException {
        Gate gate = new Gate();
        EventBus.getDefault().register(gate);
        row("2024 型錄").performClick();
        // Fails unless the download reaches its first chunk within 10 seconds.
        assertTrue(gate.reached.await(10, TimeUnit.SECONDS));
        // While the thread is held, the row shows archive_stop and a visible progress bar.
        assertEquals(activity.getString(R.string.archive_stop), status("2024 型錄"));
        assertEquals(View.VISIBLE, row("2024 型錄").findViewById(R.id.progress).getVisibility());
        // This click is the stop, and it is made before the release so the stop is in place when
        // the thread goes on.
        row("2024 型錄").performClick();
        gate.release.countDown();
        // Unregistered so that later downloads in the same test are not held.
        EventBus.getDefault().unregister(gate);
        waitFor(() -> status("2024 型錄").equals(activity.getString(R.string.archive_resume)));
    }

    private void open() {
        // button_id is put as a boxed Long, so it arrives as a long extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArchiveActivity.class)
                .putExtra("button_id", Long.valueOf(13)).putExtra("userid", "-1").putExtra("archive_title", "文件庫");
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so rows get laid out.
        ActivityController<ArchiveActivity> screen = Robolectric.buildActivity(ArchiveActivity.class, intent).setup().visible();
        screens.add(screen);
        activity = screen.get();
        // open() returns only once the refresh spinner has stopped and the adapter holds at least
        // one file.
        waitFor(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) activity.findViewById(R.id.refresh_layout)).isRefreshing() && !names().isEmpty());
    }

    private SettingView openDrawer() {
        activity.findViewById(R.id.setting).performClick();
        // The slide-in moves only as frames are drawn: finish it at once.
        ((androidx.drawerlayout.widget.DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.RIGHT, false);
        idle();
        // The SettingView is the first child of drawer_view.
        return (SettingView) ((ViewGroup) activity.findViewById(R.id.drawer_view)).getChildAt(0);
    }

    /** Back, once the drawer's slide-out (started by the drawer itself) has ended. */
    private void back() {
        closeDrawer();
        activity.onBackPressed();
    }

    /**
     * Closing without animation ends at once, and idle() lets the layout settle before the next
     * click.
     */
    private void closeDrawer() {
        ((androidx.drawerlayout.widget.DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawer(Gravity.RIGHT, false);
        idle();
    }

    private Table_FileDao dao() {
        return DBManager.getInstance(activity).getFileDao();
    }

    /**
     * Names come from the adapter's data and not from views, so rows that are not laid out are
     * counted too.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (Table_File file : ((ArchiveAdapter) list.getAdapter()).getData()) names.add(file.getName());
        return names;
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    /**
     * idle() runs first so that pending layout has produced view holders.
     */
    private View row(String name) {
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A name that is not listed gives position -1, and a position without a laid-out holder
        // gives null; both end in fail with the current names.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(names().indexOf(name));
        if (holder == null) fail("no row " + name + " in " + names());
        return holder.itemView;
    }

    private String status(String name) {
        return ((TextView) row(name).findViewById(R.id.status)).getText().toString();
    }

    private static void idle() {
        // Advances the main looper's clock by 50 ms and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Checks the condition after every idle, so the condition is always tried once more before the
     * 15-second deadline fails the test.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                // The 20 ms sleep gives background threads real time to post their results to the
                // main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void save(String name) throws Exception {
        save(activity.getWindow().getDecorView(), name);
    }

    /** Draws a window to target/screens/NAME.png. */
    private static void save(View root, String name) throws Exception {
        AppDriver.save(root, name);
    }
}
