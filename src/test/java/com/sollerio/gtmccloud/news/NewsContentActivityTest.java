/*
 * Tests the article screen, opened with the extras the news list passes. When url is the string
 * "null", the screen fetches the blocks for the id and lists them in a RecyclerView; otherwise it
 * loads url into a WebView under layout_2. Status messages such as empty data and retry are found
 * by their visible text inside the status view. Retry is tested by reserving a free port with
 * nothing listening, then starting the stub server on that same port.
 */
package com.sollerio.gtmccloud.news;

import static com.sollerio.gtmccloud.news.Screens.find;
import static com.sollerio.gtmccloud.news.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.MainActivity;
import com.sollerio.gtmccloud.activity.NewsContentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import stubserver.ApiServer;

/** An article shows its blocks from GET news/items/{id}, or its web page. */
@RunWith(RobolectricTestRunner.class)
public class NewsContentActivityTest {
    private ApiServer server;

    @After
    public void stop() {
        Screens.closeAll();
        if (server != null) server.stop();
    }

    /** With the extras the news list passes; url "null" is an item without a web page. */
    static NewsContentActivity open(String id, String title, String date, String url) {
        // Package-visible and static so MediaPlayActivityTest can open an article the same way.
        Intent intent = new Intent().putExtra("id", id).putExtra("title", title).putExtra("date", date).putExtra("url", url);
        return Screens.open(NewsContentActivity.class, intent);
    }

    private static View shownText(NewsContentActivity activity, int text) {
        String wanted = activity.getString(text);
        // Returns null until a TextView with exactly that text is shown; isShown also requires
        // every ancestor to be visible, so this works as a waitFor condition.
        return find(activity.findViewById(R.id.status), v -> v instanceof TextView && v.isShown()
                && wanted.contentEquals(((TextView) v).getText()));
    }

    @Test
    public void showsTitleDateTextAndImageAndBackReturnsToTheList() throws Exception {
        server = ApiServer.start(0);
        GtmcApplication.baseurl = server.baseUrl();
        NewsContentActivity activity = open("1", "新車發表會", "2024/05/01", "null");
        RecyclerView blocks = activity.findViewById(R.id.recyclerview);
        // Article 1 on the stub server has two blocks, text first and then an image.
        waitFor(() -> blocks.getAdapter() != null && blocks.getAdapter().getItemCount() == 2);

        assertEquals("新車發表會", ((TextView) activity.findViewById(R.id.news_title)).getText().toString());
        assertEquals("2024/05/01", ((TextView) activity.findViewById(R.id.news_date)).getText().toString());
        View text = blocks.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(((TextView) text.findViewById(R.id.text)).getText().toString().startsWith("全新車款"));
        assertTrue(blocks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image) instanceof ImageView);

        // With MainActivity.isAlive set, back is expected only to finish the article, and the null
        // next started activity checks that nothing else opens.
        MainActivity.isAlive = true;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aWebPageItemShowsItsPage() throws Exception {
        server = ApiServer.start(0);
        String page = server.baseUrl() + "files/web/news2.html";
        // baseurl is not set here because the page URL is passed in directly.
        NewsContentActivity activity = open("2", "服務據點異動", "2024/04/20", page);
        WebView web = (WebView) find(activity.findViewById(R.id.layout_2), v -> v instanceof WebView);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anItemTheServerDoesNotHaveShowsTheEmptyState() throws Exception {
        server = ApiServer.start(0);
        GtmcApplication.baseurl = server.baseUrl();
        // Id 99 is one the stub server does not have.
        NewsContentActivity activity = open("99", "", "", "null");
        waitFor(() -> shownText(activity, R.string.Title_empty_data) != null);
    }

    /** A refused connection offers retry; retry asks the server again. */
    @Test
    public void retryAfterARefusedConnectionFetchesAgain() throws Exception {
        int port;
        // Binding to port 0 picks a free port; the socket is closed at once, so connections are
        // refused until the server starts on that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        GtmcApplication.baseurl = "http://127.0.0.1:" + port + "/";
        NewsContentActivity activity = open("1", "新車發表會", "2024/05/01", "null");
        waitFor(() -> shownText(activity, R.string.news_retry) != null);

        // The server starts on the same port, so retry reaches it without any change to baseurl.
        server = ApiServer.start(port);
        shownText(activity, R.string.news_retry).performClick();
        RecyclerView blocks = activity.findViewById(R.id.recyclerview);
        // isShown ensures the block list has replaced the retry status, not just filled in behind
        // it.
        waitFor(() -> blocks.isShown() && blocks.getAdapter() != null && blocks.getAdapter().getItemCount() == 2);
    }
}
