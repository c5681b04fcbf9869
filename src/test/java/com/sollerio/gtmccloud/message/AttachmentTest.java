/*
 * Drives the message board's attachments end to end against the test server: a picture opens in
 * the preview and is downloaded to be shared, a cut-off download leaves nothing behind, the
 * preview survives a turn after its download, a video comment starts the player, a PDF comment
 * opens the viewer, and an Office file opens on the web, is downloaded, and then opens in other
 * apps. Each test logs in, opens the board and a thread, and taps a file. Robolectric only records
 * the activities the app starts, so every test reads the recorded intent, checks it, and starts
 * that activity itself. Results are checked through intents, the downloaded-file table and the
 * bytes on disk.
 */
package com.sollerio.gtmccloud.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Message_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.PdfActivity;
import com.sollerio.gtmccloud.webview.WebAgentActivity;
import com.sollerio.gtmccloud.widget.pdf_handler.PDFLayout;
import com.sollerio.gtmccloud.message.database.Table_Message_File;
import com.sollerio.gtmccloud.message.event.progress.ProgressDownloadSuccessEvent;
import com.sollerio.gtmccloud.widget.gsy_video.SmartPickVideo;
import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.GPreviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A thread's picture opens in the preview and is downloaded (with progress) to be shared, a
 * video comment plays in the player, a PDF opens in the viewer, an Office file is viewed on the web
 * and, once downloaded there, goes to other apps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AttachmentTest extends BoardTestBase {

    /**
     * Runs before every test; the 100000 figures are the block count, free blocks and available
     * blocks reported for the root path.
     */
    @Before
    public void freeSpace() {
        // okdownload saves only where the disk reports free space
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
    }

    @Test
    public void pictureOpensInThePreviewAndDownloadsWithProgressToBeShared() throws Exception {
        login("demo", "demo1234");
        openBoard(null);
        // Returns the view of the thread's own text, which holds the file pager that tapFile
        // reaches into.
        View article = new ThreadTest().openThreadOn(this, "展示車試乘預約");
        tapFile(article);
        // The preview is started through the application, so its intent is read from the
        // application's shadow; the other taps in this class are read from the board's.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Robolectric does not launch started activities by itself, so the preview is started by
        // hand with the recorded intent.
        Activity picture = start(GPreviewActivity.class, preview);
        ViewPager pictures = picture.findViewById(R.id.view_pager);
        // The picture counts as loaded once the pager's first page shows a drawable.
        waitFor(() -> ((ImageView) pictures.getChildAt(0)).getDrawable() != null);
        screen(picture.getWindow().getDecorView(), "message-preview");
        // "1/1" is the page indicator for a thread holding a single picture.
        assertEquals("1/1", ((TextView) picture.findViewById(R.id.tv_page)).getText().toString());

        picture.findViewById(R.id.tv_share).performClick();
        // Idling the main looper commits the progress dialog's fragment transaction, so the lookup
        // by tag on the next line finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment download = (DialogFragment) ((FragmentActivity) picture).getSupportFragmentManager().findFragmentByTag("progress_dialog");
        TextView percent = download.getDialog().findViewById(R.id.demo_tv);
        // peek leaves the intent in the queue for the chooser check below; it appears only after
        // the download ends.
        waitFor(() -> shadowOf(picture).peekNextStartedActivity() != null);
        // Read after the download has finished, so it holds the last progress text shown.
        assertTrue(percent.getText().toString().endsWith("%"));
        // Exactly one row for file id 601 shows that the download was recorded once, and its path
        // leads to the bytes checked next.
        List<Table_Message_File> kept = DBManager.getInstance(picture).getMessageFileDao().queryBuilder()
                .where(Table_Message_FileDao.Properties.FileId.eq(601)).list();
        assertEquals(1, kept.size());
        // The saved file must equal, byte for byte, what the server serves at that path.
        assertArrayEquals(fetch("files/archive/photo.png"), Files.readAllBytes(new File(kept.get(0).getPath()).toPath()));
        // The share goes through a chooser, which carries the real ACTION_SEND intent in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(picture).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The stream is shared as a content URI under the app's authority rather than as a file
        // path.
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).toString().startsWith("content://com.sollerio.gtmccloud/"));
    }

    @Test
    public void aDownloadCutOffIsNeitherKeptNorShared() throws Exception {
        // Uses the controller so the test can pause and stop the preview while its download runs.
        ActivityController<GPreviewActivity> preview = openPicture();
        Activity picture = preview.get();
        // With the server stopped, the download that the share button starts cannot finish.
        server.stop();
        picture.findViewById(R.id.tv_share).performClick();
        // the user has gone to another app when it ends
        preview.pause().stop();
        // The dialog being gone marks the end of the failed download; only then are the table and
        // the started activities checked.
        waitFor(() -> ((FragmentActivity) picture).getSupportFragmentManager().findFragmentByTag("progress_dialog") == null);
        assertEquals(0, DBManager.getInstance(picture).getMessageFileDao().queryBuilder()
                .where(Table_Message_FileDao.Properties.FileId.eq(601)).count());
        // No chooser is started for a download that did not finish.
        assertEquals(null, shadowOf(picture).getNextStartedActivity());
    }

    @Test
    public void pictureTurnedAsItsDownloadEndsStaysOpen() throws Exception {
        ActivityController<GPreviewActivity> picture = openPicture();
        // The test subscribes itself to learn when the download has succeeded, and unsubscribes
        // before the recreate so the event cannot reach it again.
        EventBus.getDefault().register(this);
        picture.get().findViewById(R.id.tv_share).performClick();
        waitFor(() -> downloadEnded);
        EventBus.getDefault().unregister(this);
        // recreate destroys the activity and builds a new one, as turning the device does.
        picture.recreate();
        settle();
        assertEquals(null, picture.get().getSupportFragmentManager().findFragmentByTag("progress_dialog"));
        assertEquals("1/1", ((TextView) picture.get().findViewById(R.id.tv_page)).getText().toString());
    }

    /**
     * Set by onEvent on the main thread; waitFor reads it on that same thread.
     */
    private boolean downloadEnded;

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so downloadEnded is written where the
     * test reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProgressDownloadSuccessEvent event) {
        downloadEnded = true;
    }

    /** The preview of the first picture of a thread, as a tap on it opens it. */
    private ActivityController<GPreviewActivity> openPicture() {
        login("demo", "demo1234");
        openBoard(null);
        tapFile(new ThreadTest().openThreadOn(this, "展示車試乘預約"));
        // The controller is returned so that callers can pause, stop or recreate the preview
        // later.
        ActivityController<GPreviewActivity> picture = Robolectric.buildActivity(GPreviewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        waitFor(() -> ((ImageView) ((ViewPager) picture.get().findViewById(R.id.view_pager)).getChildAt(0)).getDrawable() != null);
        return picture;
    }

    @Test
    public void videoCommentPlaysInThePlayer() throws Exception {
        // Logs in as demo, then posts the video comment as manager through the API, so the comment
        // comes from another user.
        login("demo", "demo1234");
        // someone comments with a video from another client
        call("POST", "tw/threads/1?token=" + token("manager", "manager1234"), new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("message", "試乘影片").addFormDataPart("message_files[]", "drive.mp4",
                        RequestBody.create(new byte[2048], MediaType.parse("video/mp4"))).build());
        openBoard(null);
        View article = new ThreadTest().openThreadOn(this, "展示車試乘預約");
        RecyclerView comments = ((View) article.getParent()).findViewById(R.id.recyclerview);
        // The new comment is the last row of the comment list.
        View row = comments.getChildAt(comments.getChildCount() - 1);
        assertEquals("試乘影片", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        ((SmartPickVideo) row.findViewById(R.id.video_player)).getFullscreenButton().performClick();
        Intent play = shadowOf(board).getNextStartedActivity();
        assertEquals("com.sollerio.gtmccloud.activity.MediaPlayActivity", play.getComponent().getClassName());
        // The player is given the file's address, which ends with the uploaded file name.
        assertTrue(play.getStringExtra("url").endsWith("/drive.mp4"));
    }

    @Test
    public void pdfCommentOpensInTheViewer() throws Exception {
        login("demo", "demo1234");
        openBoard(null);
        View article = new ThreadTest().openThreadOn(this, "展示車試乘預約");
        RecyclerView comments = ((View) article.getParent()).findViewById(R.id.recyclerview);
        // The first comment row is the one that carries the PDF; a click on the row itself opens
        // it.
        comments.getChildAt(0).performClick();
        Intent open = shadowOf(board).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), open.getComponent().getClassName());
        // "url" tells PdfActivity to load the document from an address rather than from a local
        // file.
        assertEquals("url", open.getStringExtra("type"));
        PdfActivity viewer = start(PdfActivity.class, open);
        PDFLayout pdf = viewer.findViewById(R.id.pdf_layout);
        // The viewer is ready once both pages of the test PDF have been loaded.
        waitFor(() -> pdf.getPageCount() == 2);
        screen(viewer.getWindow().getDecorView(), "message-pdf");
    }

    @Test
    public void officeFileIsViewedOnTheWebAndOnceDownloadedGoesToOtherApps() throws Exception {
        login("demo", "demo1234");
        openBoard(null);
        View article = new ThreadTest().openThreadOn(this, "五月份保養優惠");
        tapFile(article);
        Intent web = shadowOf(board).getNextStartedActivity();
        assertEquals("com.sollerio.gtmccloud.webview.WebAgentActivity", web.getComponent().getClassName());
        // The web page is given the file's full address on the test server as its url parameter.
        assertTrue(web.getStringExtra("url").endsWith("url=" + server.baseUrl() + "files/archive/spec.docx"));
        Activity document = start(WebAgentActivity.class, web);
        click(document.getWindow().getDecorView(), R.id.download);
        // One row for file id 603 means the download started from the web page has finished and
        // been recorded.
        waitFor(() -> DBManager.getInstance(board).getMessageFileDao().queryBuilder()
                .where(Table_Message_FileDao.Properties.FileId.eq(603)).count() == 1);

        // The second tap on the same file, now downloaded, opens it locally instead of on the web.
        tapFile(article);
        Intent open = shadowOf(board).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The intent carries the Word document MIME type, so other apps can recognise the file.
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", open.getType());
        assertTrue(open.getData().toString().startsWith("content://com.sollerio.gtmccloud/"));
    }

    /** Taps the first file of a thread's own text. */
    private static void tapFile(View article) {
        // Walks the file pager: its first page, that page's first child, and that child's first
        // child, which is the first file.
        ViewPager pager = article.findViewById(R.id.view_pager);
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        ((ViewGroup) page.getChildAt(0)).getChildAt(0).performClick();
        // settle lets the click's work run before the caller reads the started intent.
        settle();
    }

    /**
     * Fetches the served file directly with a new OkHttpClient, for comparison with the downloaded
     * copy.
     */
    private byte[] fetch(String path) throws Exception {
        // Throws if the request fails; the body is read in full into memory.
        return new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path).build()).execute().body().bytes();
    }
}
