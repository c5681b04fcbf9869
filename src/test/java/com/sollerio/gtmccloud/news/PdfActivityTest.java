/*
 * Tests PdfActivity opened the way a message's PDF comment opens it, against the stub server's
 * manual.pdf; its two pages and byte size are checked against the same file read through MANUAL.
 * Before each test, start points baseurl at a fresh server, registers free space with ShadowStatFs
 * and clears FileProvider's cache. The download button toggles between keeping a local copy,
 * recorded in the message-file table, and deleting it. The share button opens a dialog whose
 * options choose picks by their text.
 */
package com.sollerio.gtmccloud.news;

import static com.sollerio.gtmccloud.news.Screens.find;
import static com.sollerio.gtmccloud.news.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.PdfActivity;
import com.sollerio.gtmccloud.message.database.Table_Message_File;
import com.sollerio.gtmccloud.widget.pdf_handler.PDFLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.ApiServer;

/** The PDF viewer shows a PDF by URL or path, keeps or deletes a local copy, and shares it. */
@RunWith(RobolectricTestRunner.class)
public class PdfActivityTest {
    /**
     * A path relative to the test working directory, to the same file the stub serves at
     * files/archive/manual.pdf.
     */
    private static final String MANUAL = "stubs/server/data/files/archive/manual.pdf";
    private ApiServer server;
    private String url;

    @Before
    public void start() throws Exception {
        server = ApiServer.start(0);
        GtmcApplication.baseurl = server.baseUrl();
        url = server.baseUrl() + "files/archive/manual.pdf";
        // okdownload checks the free space first
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        Screens.forgetFileProviderRoots();
    }

    @After
    public void stop() {
        Screens.closeAll();
        server.stop();
    }

    /** As a message's PDF comment opens it: by URL when there is no local copy, else by path. */
    private static PdfActivity open(String pdfpath, String url, boolean downloaded) {
        // downloaded selects type "path" or "url", and download_file_id 42 is the id the kept copy
        // is recorded under.
        Intent intent = new Intent().putExtra("pdfpath", pdfpath).putExtra("type", downloaded ? "path" : "url")
                .putExtra("isDownload", downloaded).putExtra("isMessageMode", true).putExtra("url", url)
                .putExtra("isShare", true).putExtra("isDescription", 0).putExtra("download_file_id", 42)
                .putExtra("pdfname", "manual");
        return Screens.open(PdfActivity.class, intent);
    }

    private static Intent started() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void choose(String option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the dialog lay out its options before the search; if the option is missing,
        // find returns null and the click throws.
        shadowOf(Looper.getMainLooper()).idle();
        find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && option.contentEquals(((TextView) v).getText())).performClick();
    }

    @Test
    public void byUrlShowsThePagesKeepsALocalCopyAndDeletesIt() throws Exception {
        PdfActivity activity = open(url, url, false);
        PDFLayout pdf = activity.findViewById(R.id.pdf_layout);
        waitFor(() -> pdf.getPageCount() == 2);
        // The page indicator reads "1 / 2" for the first of two pages.
        assertTrue(find(pdf, v -> v instanceof TextView && "1 / 2".contentEquals(((TextView) v).getText())).isShown());

        TextView download = activity.findViewById(R.id.download);
        download.performClick();
        DBManager db = DBManager.getInstance(activity);
        // The download is done when one file row exists and the button label has switched to
        // delete.
        waitFor(() -> db.getMessageFileDao().count() == 1 && activity.getString(R.string.news_delete).contentEquals(download.getText()));
        Table_Message_File copy = db.getMessageFileDao().loadAll().get(0);
        assertEquals(42, (int) copy.getFileId());
        // The kept copy has the same byte size as the served file.
        assertEquals(Files.size(Paths.get(MANUAL)), new File(copy.getPath()).length());

        // The second click deletes at once: the file and its row are gone right after the click,
        // and only the label change is waited for.
        download.performClick();
        assertFalse(new File(copy.getPath()).exists());
        assertEquals(0, db.getMessageFileDao().count());
        waitFor(() -> activity.getString(R.string.news_download).contentEquals(download.getText()));
    }

    @Test
    public void sharesTheLinkOrTheFile() throws Exception {
        // The local copy is named manual_copy.pdf, which is not the name it is shared under.
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "message_download/manual_copy.pdf");
        local.getParentFile().mkdirs();
        Files.copy(Paths.get(MANUAL), local.toPath());
        PdfActivity activity = open(local.getPath(), url, true);
        assertEquals(2, ((PDFLayout) activity.findViewById(R.id.pdf_layout)).getPageCount());

        View share = activity.findViewById(R.id.share);
        share.performClick();
        choose(activity.getString(R.string.file_link));
        Intent link = started();
        assertEquals(Intent.ACTION_SEND, link.getAction());
        assertEquals(url, link.getStringExtra(Intent.EXTRA_TEXT));

        share.performClick();
        choose(activity.getString(R.string.file_download));
        Intent file = started();
        Uri stream = file.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("application/pdf", file.getType());
        // The shared URI uses the app's FileProvider authority and ends in manual.pdf, the
        // pdfname, not the local file's own name.
        assertTrue(stream.toString().startsWith("content://com.sollerio.gtmccloud/") && stream.toString().endsWith("/manual.pdf"));

        // By URL it is downloaded first (as manual.pdf, the name it is shared under) and shared whole.
        activity = open(url, url, false);
        activity.findViewById(R.id.share).performClick();
        choose(activity.getString(R.string.file_download));
        // peek leaves the started intent queued; the wait covers the download and the share that
        // follows it.
        waitFor(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The file downloaded for sharing lands in the same message_download folder, as
        // manual.pdf.
        assertEquals(Files.size(Paths.get(MANUAL)), new File(local.getParentFile(), "manual.pdf").length());
    }
}
