/*
 * Tests the news list screen against three kinds of server: the stub ApiServer with its fixed news
 * data, a refused port, and a local HttpServer fixture that returns a hand-written JSON answer
 * with gaps. Each test opens NewsActivity with the extras the home news button passes and waits
 * for the adapter count to reach the expected value. It then checks the rendered rows and the row
 * counts of the news tables in DBManager. stop shuts down the activities and whichever server the
 * test started.
 */
package com.sollerio.gtmccloud.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.sollerio.gtmccloud.news.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_News_Item;
import com.sollerio.gtmccloud.Database.Table_News_ItemDao;
import com.sollerio.gtmccloud.Database.Table_News_Type;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.NewsActivity;
import com.sollerio.gtmccloud.activity.NewsContentActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import stubserver.ApiServer;

/** The news list comes from POST news/items, is kept in the news tables and opens items. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
    /**
     * Set only by the test that uses the stub server; stop checks it for null.
     */
    private ApiServer server;
    /**
     * Set only by the test that serves its own JSON answer.
     */
    private HttpServer fixture;

    @After
    public void stop() {
        Screens.closeAll();
        if (server != null) server.stop();
        // A delay of 0 stops the fixture without waiting for open exchanges.
        if (fixture != null) fixture.stop(0);
    }

    /** As the home news button opens it: a language and the type named by the button. */
    private static NewsActivity open(String lang, String name) {
        // title and name both carry the type name; the list and its type_spinner label are
        // expected to follow it.
        Intent intent = new Intent().putExtra("lang", lang).putExtra("title", name).putExtra("name", name);
        return Screens.open(NewsActivity.class, intent);
    }

    /**
     * The holder at that position must be laid out, or findViewHolderForAdapterPosition returns
     * null and this throws.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheServersNewsKeepsThemAndOpensAnArticle() throws Exception {
        server = ApiServer.start(0);
        GtmcApplication.baseurl = server.baseUrl();
        NewsActivity activity = open("tw", "公司新聞");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Only two rows are listed under 公司新聞, although three items across two types get stored.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        DBManager db = DBManager.getInstance(activity);
        assertEquals(2, db.getNewsTypeDao().count());
        assertEquals(3, db.getNewsItemDao().count());
        assertEquals("公司新聞 ▾", ((TextView) activity.findViewById(R.id.type_spinner)).getText().toString());
        assertEquals("新車發表會", row(list, 0, R.id.mom_name));
        // The item dated 2024/05/01 shows month "5月" and year "2024" in the tw list.
        assertEquals("5月", row(list, 0, R.id.month));
        assertEquals("2024", row(list, 0, R.id.year));
        assertEquals("服務據點異動", row(list, 1, R.id.mom_name));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("id"));
        assertEquals("新車發表會", article.getStringExtra("title"));
        assertEquals("2024/05/01", article.getStringExtra("date"));
        // An item without a web page passes the string "null" as its url, not a null extra.
        assertEquals("null", article.getStringExtra("url"));
    }

    /** A refused connection keeps what was stored, and the list and refresh still settle. */
    @Test
    public void aFailedFetchKeepsTheStoredNews() throws Exception {
        // Nothing is expected to answer on port 9, so the fetch fails with a refused connection.
        GtmcApplication.baseurl = "http://127.0.0.1:9/";
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        // Type 1 and an item whose parent_id is 1 are seeded, so the item belongs to the type the
        // screen opens.
        Table_News_Type type = new Table_News_Type();
        type.setName("公司新聞");
        type.setType_id(1);
        type.setSort(1);
        type.setLang("tw");
        db.getNewsTypeDao().insert(type);
        Table_News_Item item = new Table_News_Item();
        item.setName("已存的消息");
        item.setParent_id(1);
        item.setNews_id(7);
        item.setSort(1);
        item.setDate("2024/01/02");
        db.getNewsItemDao().insert(item);

        NewsActivity activity = open("tw", "公司新聞");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("已存的消息", row(list, 0, R.id.mom_name));
        // The failed fetch neither removed nor added items.
        assertEquals(1, db.getNewsItemDao().count());
        // The refresh indicator must be switched off after the failure as well.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    /**
     * An item without "editor_web_page", a content without "type" and a date that does not parse
     * do not stop the rest from being stored and listed.
     */
    @Test
    public void incompleteEntriesDoNotStopTheImport() throws Exception {
        // Item A has no editor_web_page, the unparsable date "soon" and a first content without
        // "type"; item B has an explicit null editor_web_page, a valid date and no content.
        String answer = "[{\"name\":\"T\",\"type_id\":5,\"sort\":1,\"item\":["
                + "{\"name\":\"A\",\"sort\":1,\"news_id\":11,\"date\":\"soon\",\"content\":[{\"content_id\":1,\"sort\":1},"
                + "{\"content_id\":2,\"sort\":2,\"type\":\"text\",\"content\":\"x\"}]},"
                + "{\"name\":\"B\",\"sort\":2,\"news_id\":12,\"date\":\"2024/02/03\",\"editor_web_page\":null,\"content\":[]}]}]";
        fixture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request under /news/items gets the same body, whatever its method or query.
        fixture.createContext("/news/items", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, which is what sendResponseHeaders expects, not
            // the character count.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fixture.start();
        GtmcApplication.baseurl = "http://127.0.0.1:" + fixture.getAddress().getPort() + "/";

        NewsActivity activity = open("en", "T");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        DBManager db = DBManager.getInstance(activity);
        // Only one content row is stored: the typeless content_id 1 is skipped and content_id 2 is
        // kept.
        assertEquals(1, db.getNewsContentDao().count());
        // A missing editor_web_page is stored as null.
        assertNull(db.getNewsItemDao().queryBuilder().where(Table_News_ItemDao.Properties.News_id.eq(11)).unique().getEditor_web_page());
        assertEquals("A", row(list, 0, R.id.mom_name));
        // "soon" gives an empty month, while B's 2024/02/03 in the en list gives "Feb.".
        assertEquals("", row(list, 0, R.id.month));
        assertEquals("Feb.", row(list, 1, R.id.month));
    }
}
