/*
 * Tests WebAgentActivity, the in-app browser, with the stub server. The tests do not load real
 * pages. Instead they read the WebView shadow's last loaded URL and call the registered
 * DownloadListener and WebViewClient callbacks by hand, the way a page would. Started intents are
 * polled inside waitFor and the first one seen is kept in an AtomicReference, because
 * getNextStartedActivity removes it from the queue.
 */
package com.sollerio.gtmccloud.news;

import static com.sollerio.gtmccloud.news.Screens.find;
import static com.sollerio.gtmccloud.news.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Message_FileDao;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.PdfActivity;
import com.sollerio.gtmccloud.webview.WebAgentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ApiServer;

/** The in-app browser shows a home url button's page; a download link there is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class WebAgentActivityTest {
    /**
     * Every test starts it, and stop calls stop on it without a null check.
     */
    private ApiServer server;

    @After
    public void stop() {
        Screens.closeAll();
        server.stop();
    }

    @Test
    public void showsThePageAndADownloadedPdfLinkOpensInThePdfViewer() throws Exception {
        server = ApiServer.start(0);
        GtmcApplication.baseurl = server.baseUrl();
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        String page = server.baseUrl() + "files/web/index.html";
        // as MainActivity opens it for a "url" button
        Intent intent = new Intent().putExtra("lang", "tw").putExtra("title", "線上展間").putExtra("url", page);
        WebAgentActivity activity = Screens.open(WebAgentActivity.class, intent);
        WebView web = (WebView) find(activity.getWindow().getDecorView(), v -> v instanceof WebView);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals("線上展間", ((TextView) activity.findViewById(R.id.web_title)).getText().toString());

        String pdf = server.baseUrl() + "files/archive/manual.pdf";
        // The Content-Disposition names manual.pdf; the PDF viewer is expected to get pdfname
        // "manual" without the extension and a pdfpath to the downloaded file.
        shadowOf(web).getDownloadListener().onDownloadStart(pdf, "", "attachment; filename=manual.pdf", "application/pdf", 0);
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Intent> opened = new AtomicReference<>();
        // Once an intent is seen it is kept, so later polls and the assertions below do not lose
        // it to the consuming getNextStartedActivity.
        waitFor(() -> opened.updateAndGet(seen -> seen != null ? seen : shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PdfActivity.class.getName(), opened.get().getComponent().getClassName());
        assertEquals(pdf, opened.get().getStringExtra("url"));
        assertTrue(new File(opened.get().getStringExtra("pdfpath")).isFile());
        assertEquals("manual", opened.get().getStringExtra("pdfname"));
    }

    private static WebView page(String url) {
        // Opens with only a url extra, without title or lang.
        WebAgentActivity activity = Screens.open(WebAgentActivity.class, new Intent().putExtra("url", url));
        return (WebView) find(activity.getWindow().getDecorView(), v -> v instanceof WebView);
    }

    /** A page left from a disk page shows once loaded; a sign-up's success page may outlive its screen. */
    @Test
    public void aNextPageShowsAndASignUpMayFinishAfterTheScreen() throws Exception {
        server = ApiServer.start(0);
        WebView web = page(server.baseUrl() + "files/web/index.html?from=topsdisk");
        WebViewClient client = shadowOf(web).getWebViewClient();
        String next = server.baseUrl() + "files/web/news2.html";
        // Starting the next page hides the WebView, and it becomes visible again only after
        // onPageFinished.
        client.onPageStarted(web, next, null);
        assertEquals(View.GONE, web.getVisibility());
        client.onPageFinished(web, next);
        waitFor(() -> web.getVisibility() == View.VISIBLE);

        String signUp = server.baseUrl() + "files/web/register.html";
        WebView form = page(signUp);
        // The success URL is reported, then the screen is closed at once and 2 s of looper time
        // run; the test passes if the delayed work after destroy throws nothing.
        shadowOf(form).getWebViewClient().onPageFinished(form, signUp + "?success=1");
        Screens.closeAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A board file viewed on the web, downloaded to be shared, goes out and is kept with its own type. */
    @Test
    public void aDownloadedAndSharedFileKeepsItsType() throws Exception {
        server = ApiServer.start(0);
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        Screens.forgetFileProviderRoots();
        // The docx MIME type, sent in the extra named "mine" as it stands.
        String docx = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        // as the message board opens a file it cannot show itself
        Intent intent = new Intent().putExtra("title", "").putExtra("isShare", true).putExtra("isFileMode", true)
                .putExtra("download_file_id", 603).putExtra("mine", docx)
                .putExtra("url", "https://docs.google.com/gview?embedded=true&url=" + server.baseUrl() + "files/archive/spec.docx");
        WebAgentActivity activity = Screens.open(WebAgentActivity.class, intent);
        activity.findViewById(R.id.share).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        ((ViewGroup) choose.findViewById(R.id.content_layout)).getChildAt(1).findViewById(R.id.title).performClick();
        AtomicReference<Intent> chooser = new AtomicReference<>();
        // Polled on the activity's shadow, where the share chooser is started.
        waitFor(() -> chooser.updateAndGet(seen -> seen != null ? seen : shadowOf(activity).getNextStartedActivity()) != null);
        // The started intent wraps the actual ACTION_SEND in EXTRA_INTENT.
        Intent share = chooser.get().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(docx, share.getType());
        // The row stored for file id 603 keeps the docx type in its mine field.
        assertEquals(docx, DBManager.getInstance(activity).getMessageFileDao().queryBuilder()
                .where(Table_Message_FileDao.Properties.FileId.eq(603)).unique().getMine());
    }
}
