/*
 * Exercises the app's parsers against ApiServer the way screens do. Each test starts a server on a
 * free port, points GtmcApplication.baseurl at it and builds a bare Activity for the parsers that
 * need one. Results come back through callbacks or EventBus events into an AtomicReference, and
 * await runs the main looper and sleeps until one is set. Expected values come from the server
 * itself through serverGet. Stored Hawk values and database rows are therefore compared to the
 * server's answers rather than to fixed copies.
 */
package com.sollerio.gtmccloud.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.DaoMaster;
import com.sollerio.gtmccloud.Database.DaoSession;
import com.sollerio.gtmccloud.Database.Table_Button;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.Database.Table_Unit;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.api.Bean.NewsContentApi.NewsContentBean;
import com.sollerio.gtmccloud.api.Parser.AdsReadedParser;
import com.sollerio.gtmccloud.api.Parser.ArchiveApiParser;
import com.sollerio.gtmccloud.api.Parser.HomeCompanyApiParser;
import com.sollerio.gtmccloud.api.Parser.HomeGroupApiParser;
import com.sollerio.gtmccloud.api.Parser.HomeUpdateViewRunnable;
import com.sollerio.gtmccloud.api.Parser.LoginParser;
import com.sollerio.gtmccloud.api.Parser.NewsContentParser;
import com.sollerio.gtmccloud.event.HomeCompanyApiFinshEvent;
import com.sollerio.gtmccloud.event.HomeImageDownEvent;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.CommentBean;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.DataItem;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.Threads;
import com.sollerio.gtmccloud.message.api.Parser.GetCommentApiParser;
import com.sollerio.gtmccloud.message.api.Parser.GetListingApiParser;
import com.sollerio.gtmccloud.widget.Connecter;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ApiServer;

/**
 * The data layer through the app's own parsers, as the screens call them, against the stand-in
 * server: each returns (and stores) what the server holds.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class DataLayerTest {
    /**
     * A new server per test, so a change such as appDisabled never carries into the next test.
     */
    private ApiServer server;
    /**
     * A plain Activity serves as the parsers' context.
     */
    private Activity activity;
    /** What the last group sync gave to download. */
    private List<Table_Unit> units;
    /**
     * Filled alongside units by download, so a test can compare what two syncs queued.
     */
    private List<Table_Button> buttons;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        // Set again for every test, since some tests point it elsewhere.
        GtmcApplication.baseurl = server.baseUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginStoresTheSessionAndTellsWrongOrDisabledAccounts() {
        // The result string is "result userId role", so a failed login shows null for both.
        assertEquals("isSuccess 7 一般會員", login("demo", "demo1234"));
        assertEquals("7", Hawk.get("userid"));
        assertEquals("王小明", Hawk.get("name"));
        assertFalse(Hawk.get("token", "").isEmpty());

        // A wrong password and a disabled account each give their own result word.
        assertEquals("password_error null null", login("demo", "wrong"));
        assertEquals("account_disabled null null", login("former", "former1234"));
    }

    @Test
    public void anEmptyLoginAnswerIsNoConnectionAndAnAdReceiptAnswerMayCarryMoreThanItsStatus() throws Exception {
        // A second server on the loopback interface and a free port; it answers with no body
        // except for paths containing "ads".
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().contains("ads") ? "{\"status\":1,\"message\":\"ok\"}".getBytes() : null;
            // 204 with length -1 sends no body at all, which LoginParser reports as disconnect.
            exchange.sendResponseHeaders(body == null ? 204 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        GtmcApplication.baseurl = "http://127.0.0.1:" + other.getAddress().getPort() + "/";
        assertEquals("disconnect null null", login("demo", "demo1234"));
        AtomicReference<Object> receipt = new AtomicReference<>();
        // The receipt's body carries a message besides its status, and the parser must still
        // report success.
        new AdsReadedParser("-1", "5").setCallBackListener(receipt::set);
        assertEquals("isSuccess", await(receipt));
        // stop(0) does not wait for open exchanges.
        other.stop(0);
    }

    @Test
    public void companyInfoBecomesTheGatesEvent() throws Exception {
        HomeCompanyApiFinshEvent event = company();
        assertTrue(event.getApp_allowable());
        assertTrue(event.getUnit_allowable());
        // updated is compared with the server's own answer for user -1.
        assertEquals(serverGet("company/info/?device=android&lang=en&user_id=-1").get("updated").asText(), event.getUpdated());

        server.appDisabled(true);
        assertFalse(company().getApp_allowable());

        // no answer at all does not disable the app
        GtmcApplication.baseurl = "http://127.0.0.1:1/";
        assertTrue(company().getApp_allowable());
    }

    @Test
    public void groupsSyncIntoTheUnitAndButtonTablesAndGoneOnesAreSwept() throws Exception {
        // Syncing as user 8 gives that user's answer, which assertTablesHold compares row by row.
        Hawk.put("userid", "8");
        assertEquals("isSuccess", syncGroups(""));
        assertTablesHold(serverGet("group/phone/info?device=android&user_id=8&lang=en"));

        // logging out leaves the public units only: the private unit and its buttons go
        assertEquals("isSuccess", syncGroups("logout"));
        assertNull(Hawk.get("userid"));
        assertTablesHold(serverGet("group/phone/info?device=android&user_id=-1&lang=en"));
    }

    @Test
    public void unitImagesAndButtonThumbnailsDownloadIntoAttachments() throws Exception {
        // The download runs without a progress list and ends with a finished HomeImageDownEvent.
        assertTrue(((HomeImageDownEvent) event(download(null))).isFinsh);

        for (Table_Unit unit : db().getUnitDao().loadAll()) {
            assertFalse(unit.getBackground_need_download());
            // assertSameFile compares the bytes at the URL with the saved file, so a wrong or
            // partial file fails.
            assertSameFile(unit.getBackground_url(), unit.getBackground_path());
            assertSameFile(unit.getTool_group_file_url(), unit.getTool_group_file_path());
        }
        for (Table_Button button : db().getButtonDao().loadAll()) {
            assertFalse(button.getNeed_download());
            assertSameFile(button.getThumbnail_url(), button.getThumbnail_path());
        }
    }

    @Test
    public void aChangedLogoutIconAloneIsFetchedAgainWithProgressUpToOne() throws Exception {
        event(download(null));
        // Unit 1 gets an outdated logout icon URL, so the next sync sees that one file as changed.
        Table_Unit unit = db().getUnitDao().load(1L);
        String logout = unit.getTool_member_logout_file_url();
        unit.setTool_member_logout_file_url(logout.replace("u1_", "old_"));
        db().getUnitDao().update(unit);

        List<Float> progress = new ArrayList<>();
        HomeUpdateViewRunnable again = download(progress);
        // Only that unit is handed to the download, so its other files are not fetched again.
        assertEquals(List.of(unit), units);
        event(again);
        assertFalse(unit.getTool_member_logout_file_need_download());
        assertSameFile(logout, db().getUnitDao().load(1L).getTool_member_logout_file_path());
        // The reported progress is a fraction of the files and must never pass 1.
        for (float p : progress) assertTrue(p + " of the files", p <= 1);
    }

    @Test
    public void filesWhoseDownloadFailedAreQueuedAgainByTheNextSync() throws Exception {
        HomeUpdateViewRunnable full = download(null);
        int unitCount = units.size(), buttonCount = buttons.size();
        // Registered after the sync but before the download, so only the downloads find no free
        // space.
        ShadowStatFs.registerStats("/", 100000, 0, 0); // the device is full
        event(full);
        for (Table_Unit unit : db().getUnitDao().loadAll()) assertTrue(unit.getBackground_need_download());

        // Because the flags stayed set, the next sync queues the same units and buttons again.
        download(null);
        assertEquals(unitCount, units.size());
        assertEquals(buttonCount, buttons.size());
    }

    @Test
    public void archiveButtonTreeSyncsIntoTheFileTable() throws Exception {
        JsonNode archive = serverGet("app/button/13?user_id=-1&firebase_token=").get("archive");
        Table_FileDao fileDao = db().getFileDao();
        // a folder (and what is in it) the server no longer has
        fileDao.insert(new Table_File(999L, 0L, 13L, null, "folder", "old", null, null, null, null, false, null, null, null,
                null, null, null, null, null, 0, 0, 0, 0, true, true, false, false, null, null, null));
        fileDao.insert(new Table_File(998L, 999L, 13L, 98L, "pdf", "old.pdf", null, "pdf", "x", null, true, null, null, null,
                null, null, null, null, null, 0, 0, 0, 0, true, true, false, false, null, null, null));

        // The archive answer for button 13, as user -1.
        assertEquals(Boolean.TRUE, syncArchive(13L));
        List<Table_File> rows = fileDao.queryBuilder().where(Table_FileDao.Properties.Button_id.eq(13L))
                .orderAsc(Table_FileDao.Properties.Id).list();
        // The row count equals the answer's item count, so the two old rows are gone.
        assertEquals(archive.size(), rows.size());
        for (JsonNode item : archive) {
            Table_File row = fileDao.load(item.get("id").asLong());
            assertEquals(item.get("name").asText(), row.getName());
            assertEquals(item.get("type").asText(), row.getType());
            assertEquals(item.get("parent_path_id").asLong(), (long) row.getParent_id());
            // Only items with a public URL are files, and these must be marked for download.
            if (item.has("archive_public_url")) {
                assertEquals(item.get("archive_public_url").asText(), row.getFile_url());
                assertEquals(item.get("file_id").asLong(), (long) row.getFile_id());
                assertTrue(row.getFile_needDownload());
            }
        }
        // The sync also stores the answer's default view mode in Hawk.
        assertEquals("grid", Hawk.get("defaultMode"));

        // a unit's archive the user may not see is refused, and the table is left as it was
        assertEquals(Boolean.FALSE, syncArchive(23L));
        assertEquals(0, fileDao.queryBuilder().where(Table_FileDao.Properties.Button_id.eq(23L)).count());
    }

    @Test
    public void newsListAndArticleComeAsTheServerHasThem() throws Exception {
        // getNewsJson returns the raw news types for "tw"; the first item of the first type gives
        // an id the server has.
        JSONArray types = new JSONArray(Connecter.getInstance().getNewsJson("tw"));
        assertTrue(types.length() > 0);
        String newsId = types.getJSONObject(0).getJSONArray("item").getJSONObject(0).getString("news_id");

        AtomicReference<Object> result = new AtomicReference<>();
        news(newsId, result);
        NewsContentBean article = (NewsContentBean) result.get();
        JsonNode expected = serverGet("news/items/" + newsId);
        assertEquals(expected.get("name").asText(), article.getName());
        assertEquals(expected.get("content").size(), article.getContent().size());

        // An id the server lacks ends in onEmptyData.
        news("999999", result);
        assertEquals("empty", result.get());
    }

    @Test
    public void threadListingAndDetailComeForALoggedInUser() throws Exception {
        // The listing URL needs the token that the login stored.
        login("demo", "demo1234");
        String token = Hawk.get("token");
        JsonNode listing = serverGet("tw/threads?token=" + token).get("threads");

        AtomicReference<Object> result = new AtomicReference<>();
        // run is called directly on this thread; await still drives the looper until the callback
        // sets the result.
        new GetListingApiParser(activity, "tw/threads?token=" + token, new GetListingApiParser.RequestCallBack() {
            public void success(Threads threads) { result.set(threads); }
            public void fail() { result.set("fail"); }
        }).run();
        Threads threads = (Threads) await(result);
        assertEquals(listing.get("total").asInt(), threads.getTotal());
        assertEquals(listing.get("data").size(), threads.getData().size());
        DataItem first = threads.getData().get(0);
        assertEquals(listing.get("data").get(0).get("subject").asText(), first.getSubject());

        // Cleared so that await waits for this call's answer and not the previous one.
        result.set(null);
        GetCommentApiParser detail = new GetCommentApiParser(activity, first.getId() + "");
        detail.setCallBackListener(new GetCommentApiParser.OnCallBackListener() {
            public void onSuccess(CommentBean body, List<Integer> groupIds, List<Integer> userIds) { result.set(body); }
            public void failure() { result.set("failure"); }
            public void delete() { result.set("delete"); }
        });
        detail.run();
        CommentBean comment = (CommentBean) await(result);
        // The detail for the first listed thread must be that same thread.
        assertEquals(first.getId(), comment.getThread().getId());
        assertEquals(first.getSubject(), comment.getThread().getSubject());
        assertNotNull(comment.getParticipantsIds());
        assertFalse(comment.getMessages().getLatest().isEmpty());

        // a token the server does not know gets no listing
        result.set(null);
        new GetListingApiParser(activity, "tw/threads?token=unknown", new GetListingApiParser.RequestCallBack() {
            public void success(Threads threads) { result.set(threads); }
            public void fail() { result.set("fail"); }
        }).run();
        assertEquals("fail", await(result));
    }

    @Test
    public void tablesSurviveARestartOfTheDatabase() {
        syncGroups("");
        syncArchive(13L);
        List<Table_Unit> units = db().getUnitDao().loadAll();
        long buttons = db().getButtonDao().count(), files = db().getFileDao().count();
        assertFalse(units.isEmpty());
        assertTrue(files > 0);

        // Opens gtmc.db with a new helper and session, independent of DBManager's, so the counts
        // come from the database file.
        DaoSession reopened = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "gtmc.db", null)
                .getWritableDb()).newSession();
        assertEquals(units.size(), reopened.getTable_UnitDao().count());
        assertEquals(units.get(0).getTw_name(), reopened.getTable_UnitDao().load(units.get(0).getId()).getTw_name());
        assertEquals(buttons, reopened.getTable_ButtonDao().count());
        assertEquals(files, reopened.getTable_FileDao().count());
    }

    // ---- the app's calls, as its screens make them ----

    private String login(String account, String password) {
        AtomicReference<Object> result = new AtomicReference<>();
        // Only result, userId and role go into the string; the other callback values are dropped.
        new LoginParser(account, password).setCallBackListener((r, token, email, name, userId, fileUrl, role) ->
                result.set(r + " " + userId + " " + role));
        return (String) await(result);
    }

    private HomeCompanyApiFinshEvent company() {
        // Constructing the parser starts the request; its answer arrives only as a
        // HomeCompanyApiFinshEvent.
        return (HomeCompanyApiFinshEvent) event(() -> new HomeCompanyApiParser(activity));
    }

    /** The event the call ends with, as the screens receive it. */
    private static Object event(Runnable call) {
        // Events is registered before the call, so an event posted during the call is not missed.
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            call.run();
            return await(events.result);
        } finally {
            // Unregistered in every case, so this object receives nothing after the call.
            EventBus.getDefault().unregister(events);
        }
    }

    /**
     * The subscriber methods are public, as EventBus requires to find them.
     */
    public static class Events {
        final AtomicReference<Object> result = new AtomicReference<>();

        @Subscribe
        public void on(HomeCompanyApiFinshEvent event) { result.set(event); }

        @Subscribe
        public void on(HomeImageDownEvent event) {
            // Progress events are skipped; only the finishing one ends the wait.
            if (event.isFinsh) result.set(event);
        }
    }

    private String syncGroups(String action) {
        AtomicReference<Object> result = new AtomicReference<>();
        HomeGroupApiParser parser = new HomeGroupApiParser(activity, action);
        // Only the result word is kept; the units and buttons are dropped.
        parser.setCallBackListener((r, units, buttons, toMain) -> result.set(r));
        parser.run();
        return (String) await(result);
    }

    /** Syncs the groups, then gives the download of what they changed, with its progress going to the list if one is given. */
    private HomeUpdateViewRunnable download(List<Float> progress) {
        // the host's file system tells no free space unless told, and okdownload checks it first
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        AtomicReference<Object> result = new AtomicReference<>();
        HomeGroupApiParser parser = new HomeGroupApiParser(activity, "");
        parser.setCallBackListener((r, units, buttons, toMain) -> {
            // Kept for tests that compare what a sync queued.
            this.units = units;
            this.buttons = buttons;
            // Builds the download from the sync's lists without running it; the caller runs it
            // through event.
            result.set(new HomeUpdateViewRunnable(activity, units, buttons));
        });
        parser.run();
        HomeUpdateViewRunnable download = (HomeUpdateViewRunnable) await(result);
        // The progress listener must be set before event runs the download.
        if (progress != null) download.setCallBackListener(progress::add);
        return download;
    }

    private Boolean syncArchive(long buttonId) {
        AtomicReference<Object> result = new AtomicReference<>();
        // User -1 and the app's own file DAO, so the rows land in the shared database.
        ArchiveApiParser parser = new ArchiveApiParser(activity, "-1", buttonId, db().getFileDao());
        parser.setCallBackListener(result::set);
        parser.run();
        return (Boolean) await(result);
    }

    private void news(String newsId, AtomicReference<Object> result) {
        result.set(null);
        new NewsContentParser(newsId).setCallBackListener(new NewsContentParser.OnCallBackListener() {
            public void onSuccess(NewsContentBean bean) { result.set(bean); }
            public void onEmptyData() { result.set("empty"); }
            public void onDisconnect() { result.set("disconnect"); }
        });
        // The answer stays in result for the caller after await returns.
        await(result);
    }

    private void assertTablesHold(JsonNode answer) {
        List<Long> unitIds = new ArrayList<>(), buttonIds = new ArrayList<>();
        for (JsonNode group : answer.get("groups")) {
            unitIds.add(group.get("id").asLong());
            // Every unit and button in the answer must exist as a row with the same values.
            Table_Unit unit = db().getUnitDao().load(group.get("id").asLong());
            assertEquals(group.get("tw_name").asText(), unit.getTw_name());
            assertEquals(group.get("jp_name").asText(), unit.getJp_name());
            assertEquals(group.get("app").get("app_file_url").asText(), unit.getBackground_url());
            for (JsonNode b : group.get("app").get("button")) {
                buttonIds.add(b.get("button_id").asLong());
                Table_Button button = db().getButtonDao().load(b.get("button_id").asLong());
                assertEquals((Long) group.get("id").asLong(), button.getUnit_id());
                assertEquals(b.get("button_function_type").asText(), button.getFunction_type());
                // Delta 0 asks for an exact match, since both sides hold the same parsed number.
                assertEquals(b.get("position_left_x").asDouble(), button.getLeft_x(), 0);
                assertEquals(b.get("isLogin").asInt() == 1, button.getIsLogin());
            }
        }
        // Equal counts after the per-id checks show that no other rows remain.
        assertEquals(unitIds.size(), db().getUnitDao().count());
        assertEquals(buttonIds.size(), db().getButtonDao().count());
    }

    private static void assertSameFile(String url, String path) throws Exception {
        // Fetches the URL again from the server to get the expected bytes.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(path).toPath()));
        }
    }

    private static DBManager db() {
        return DBManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private JsonNode serverGet(String path) throws Exception {
        // Jackson fetches and parses the server's JSON answer straight from the URL.
        return new ObjectMapper().readTree(new URL(server.baseUrl() + path));
    }

    /** Lets the main looper and the workers run until the result is in (10 s at most). */
    private static Object await(AtomicReference<Object> result) {
        // 200 rounds of 50 ms bound the wait to about 10 s of real time.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            // idle runs only the tasks already due on the main looper; it does not move the clock.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A missing answer fails with "no answer" instead of a NullPointerException at the
        // caller's cast.
        assertNotNull("no answer", result.get());
        return result.get();
    }
}
