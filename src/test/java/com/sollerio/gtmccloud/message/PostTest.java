/*
 * Tests writing a post on the board through to the server. writePost opens the board, runs the
 * upload service it asked for and fills the editor. attach answers the editor's file picker with a
 * file written to external storage, and the audience page then decides who sees the post. The test
 * subscribes itself to the board's activity-scoped EventBus to record upload progress and success,
 * and checks the server's copy of the thread with its own token. A tablet variant runs the same
 * flow as dialog fragments, also across a rotation and with the server stopped.
 */
package com.sollerio.gtmccloud.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.event.PostDataSuccessEvent;
import com.sollerio.gtmccloud.message.event.UploadFileProcessEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A post with a subject, text and files goes up with its progress shown on the board, which
 * then reloads with it; a private post reaches only the chosen group and person.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostTest extends BoardTestBase {
    /**
     * Progress values in arrival order, filled by the UploadFileProcessEvent handler.
     */
    private final List<Integer> progress = new ArrayList<>();
    /**
     * Set once the success event arrives; waitFor polls it.
     */
    private boolean posted;

    @Subscribe
    public void onEvent(UploadFileProcessEvent event) {
        progress.add(event.process);
    }

    @Subscribe
    public void onEvent(PostDataSuccessEvent event) {
        posted = true;
    }

    @Test
    public void postWithTwoFilesToEveryoneUploadsWithProgressAndShowsOnTheBoard() throws Exception {
        login("demo", "demo1234");
        View post = writePost("試乘心得", "車子很好開");
        // 40 000 zero bytes, large enough for the test to expect a progress value under 100, plus
        // a small second file.
        byte[] photo = new byte[40_000], manual = "manual".getBytes();
        attach(post, "photo.png", photo);
        attach(post, "manual.pdf", manual);
        // Each attachment adds one pager page, so two files give a count of 2.
        assertEquals(2, ((ViewPager) post.findViewById(R.id.view_pager)).getAdapter().getCount());
        screen(board.getWindow().getDecorView(), "message-post");

        click(post, R.id.tv_next);
        View audience = audience();
        assertTrue(((com.sollerio.gtmccloud.message.ui.view.SmoothCheckBox) audience.findViewById(R.id.layout_public)
                .findViewById(R.id.checkbox)).isChecked());
        // Registered only now, after the files are attached, so only this send's events are
        // recorded; EventBus needs the @Subscribe methods above.
        EventBusActivityScope.getDefault(board).register(this);
        click(audience, R.id.tv_next);
        waitFor(() -> posted);
        assertTrue(progress.contains(100));
        // The first value under 100 shows progress was reported along the way, not only at the
        // end.
        assertTrue(progress.get(0) < 100);
        // The board reloads with the new thread first in its list.
        waitFor(() -> subjects().size() > 0 && subjects().get(0).equals("試乘心得"));
        assertEquals(board.getString(R.string.message_post_success), ShadowToast.getTextOfLatestToast());
        // The upload bar is hidden as INVISIBLE, not GONE, once done.
        assertEquals(View.INVISIBLE, board.findViewById(R.id.upload_layout).getVisibility());

        // The server's copy of the newest thread, files in the order attached.
        JsonNode files = firstThread("demo", "demo1234").get("message").get("files");
        assertEquals(2, files.size());
        assertEquals("photo.png", files.get(0).get("original_name").asText());
        // public_url is absolute, so fetch uses it directly rather than going through call.
        assertArrayEquals(photo, fetch(files.get(0).get("public_url").asText()));
        assertArrayEquals(manual, fetch(files.get(1).get("public_url").asText()));
    }

    @Test
    public void postWhoseFileIsGoneSaysItFailed() throws Exception {
        login("demo", "demo1234");
        View post = writePost("試乘心得", "車子很好開");
        attach(post, "photo.png", new byte[100]);
        // the system clears the app's cache, where the picked file was kept, before it is sent
        for (File pick : new File(board.getCacheDir(), "message_upload").listFiles()) {
            for (File file : pick.listFiles()) assertTrue(file.delete());
        }
        click(post, R.id.tv_next);
        click(audience(), R.id.tv_next);
        // No waitFor: the one second of looper time click gives is expected to be enough for the
        // failure toast.
        assertEquals(board.getString(R.string.message_fail), ShadowToast.getTextOfLatestToast());
        // The newest thread on the server is still an earlier one.
        assertFalse(firstThread("demo", "demo1234").get("subject").asText().equals("試乘心得"));
    }

    @Test
    public void privatePostReachesOnlyTheChosenGroupAndPerson() throws Exception {
        login("manager", "manager1234");
        View post = writePost("業務會議", "週一開會");
        click(post, R.id.tv_next);
        View audience = audience();
        click(audience, R.id.layout_private);
        // The people row shows only after the private choice has been handled.
        waitFor(() -> audience.findViewById(R.id.layout_people).getVisibility() == View.VISIBLE);
        // choose clicks the row; whether a name is ticked or unticked depends on how the page
        // starts.
        choose(audience, R.id.layout_group, "台北營業所");
        choose(audience, R.id.layout_people, "Alice Chen");
        assertEquals("業務部", ((TextView) audience.findViewById(R.id.layout_group).findViewById(R.id.tv_content)).getText().toString());
        screen(board.getWindow().getDecorView(), "message-post-audience");
        click(audience, R.id.tv_next);
        waitFor(() -> subjects().size() > 0 && subjects().get(0).equals("業務會議"));

        JsonNode thread = new ObjectMapper().readTree(call("GET", "tw/threads/" + firstThread("manager", "manager1234").get("id").asInt()
                + "?token=" + token("manager", "manager1234"), null));
        // Compared as the JSON text of the id arrays.
        assertEquals("[2]", thread.get("groupParticipantsIds").toString());
        assertEquals("[8]", thread.get("participantsIds").toString());
        // demo's newest thread is not this post, so demo is outside the chosen audience.
        assertFalse(firstThread("demo", "demo1234").get("subject").asText().equals("業務會議"));

        // without the server the audience still shows its groups, and the user is told
        server.stop();
        // The floating button opens a new editor; only the subject is filled before moving on.
        click(board.getWindow().getDecorView(), R.id.fab);
        ((EditText) board.findViewById(R.id.ed_subject)).setText("離線");
        click((View) board.findViewById(R.id.ed_subject).getParent(), R.id.tv_next);
        click(audience(), R.id.layout_private);
        // The group row must still appear though the audience data could not be fetched.
        waitFor(() -> audience().findViewById(R.id.layout_group).getVisibility() == View.VISIBLE);
        assertEquals(board.getString(R.string.Message_data_loading_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A large landscape screen for this test only; with it the editor and audience open as dialog
     * fragments found by tag.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-mdpi")
    public void onTabletThePostIsWrittenInDialogs() throws Exception {
        login("manager", "manager1234");
        openBoard(null);
        startUploadService();
        waitFor(() -> subjects().size() > 0);
        click(board.getWindow().getDecorView(), R.id.fab);
        View post = dialog("post_dialog");
        ((EditText) post.findViewById(R.id.ed_subject)).setText("平板公告");
        ((EditText) post.findViewById(R.id.ed_content)).setText("內容");
        click(post, R.id.tv_next);
        View audience = dialog("post_permission_dialog");
        waitFor(() -> audience.findViewById(R.id.layout_group).getVisibility() == View.VISIBLE);
        // The summary names the first group and counts the others, here one more.
        assertEquals("台北營業所及其他 1 項", ((TextView) audience.findViewById(R.id.layout_group).findViewById(R.id.tv_content)).getText().toString());
        click(audience, R.id.layout_people);
        RecyclerView names = dialog("select_people_dialog").findViewById(R.id.recyclerview);
        for (int i = 0; i < names.getChildCount(); i++) {
            // Only laid-out rows can be clicked, so a name scrolled out of view would not be
            // found.
            if (((TextView) names.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().equals("Alice Chen")) names.getChildAt(i).performClick();
        }
        click(dialog("select_people_dialog"), R.id.tv_finish);
        assertEquals("Alice Chen", ((TextView) audience.findViewById(R.id.layout_people).findViewById(R.id.tv_content)).getText().toString());
        screen(audience, "message-post-tablet");
        // Public is chosen in the end; the people choice is checked only through the summary.
        click(audience, R.id.layout_public);
        click(audience, R.id.tv_finish);
        waitFor(() -> subjects().size() > 0 && subjects().get(0).equals("平板公告"));
        // Once sent, the editor's dialog fragment is gone from the fragment manager.
        assertEquals(null, ((androidx.fragment.app.FragmentActivity) board).getSupportFragmentManager().findFragmentByTag("post_dialog"));

        // turned while the audience is chosen, the post keeps its subject and still goes up
        click(board.getWindow().getDecorView(), R.id.fab);
        ((EditText) dialog("post_dialog").findViewById(R.id.ed_subject)).setText("轉向公告");
        click(dialog("post_dialog"), R.id.tv_next);
        // Rotated with the audience dialog up; dialog() then finds it in the recreated board's
        // fragment manager.
        rotate();
        click(dialog("post_permission_dialog"), R.id.layout_public);
        click(dialog("post_permission_dialog"), R.id.tv_finish);
        waitFor(() -> subjects().size() > 0 && subjects().get(0).equals("轉向公告"));
        assertEquals(null, ((androidx.fragment.app.FragmentActivity) board).getSupportFragmentManager().findFragmentByTag("post_dialog"));

        // without the server the audience still shows its groups, and the user is told
        server.stop();
        click(board.getWindow().getDecorView(), R.id.fab);
        click(dialog("post_dialog"), R.id.tv_next);
        View offline = dialog("post_permission_dialog");
        waitFor(() -> offline.findViewById(R.id.layout_group).getVisibility() == View.VISIBLE);
        assertEquals(board.getString(R.string.Message_data_loading_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Throws if no fragment has the tag or it has no dialog, failing the step that expected it.
     */
    private View dialog(String tag) {
        androidx.fragment.app.DialogFragment fragment = (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) board).getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getDialog().getWindow().getDecorView();
    }

    /** Opens the board (and the upload service it starts), then the editor with a subject and text. */
    private View writePost(String subject, String text) {
        openBoard(null);
        startUploadService();
        waitFor(() -> subjects().size() > 0);
        click(board.getWindow().getDecorView(), R.id.fab);
        // The editor is taken as the subject field's direct parent.
        View post = (View) board.findViewById(R.id.ed_subject).getParent();
        ((EditText) post.findViewById(R.id.ed_subject)).setText(subject);
        ((EditText) post.findViewById(R.id.ed_content)).setText(text);
        return post;
    }

    /** Adds a file through the editor's picker, as the file app hands it back. */
    private void attach(View post, String name, byte[] data) throws Exception {
        // The add button opens a chooser dialog whose file item starts the picker for a result.
        click(post, R.id.tv_add_file);
        click(latestDialog().getWindow().getDecorView(), R.id.file);
        ShadowActivity.IntentForResult pick = shadowOf(board).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Written to app-specific external storage so the file Uri points at real bytes.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Files.write(file.toPath(), data);
        // Answers the pending request as the file app would, with a file Uri.
        shadowOf(board).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    /** Ticks one name in the group or people page of a post's audience, which starts all chosen or none. */
    private void choose(View audience, int row, String name) {
        click(audience, row);
        // The picker page is found as the parent of its tv_spacing view.
        View page = (View) board.findViewById(R.id.tv_spacing).getParent();
        RecyclerView names = page.findViewById(R.id.recyclerview);
        for (int i = 0; i < names.getChildCount(); i++) {
            if (((TextView) names.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().equals(name)) names.getChildAt(i).performClick();
        }
        click(page, R.id.tv_next);
    }

    /** The page that sets who may see a post. */
    private View audience() {
        // Two parents up from the public row is the whole audience page.
        return (View) board.findViewById(R.id.layout_public).getParent().getParent();
    }

    private JsonNode firstThread(String account, String password) throws Exception {
        // The first entry of threads.data in the server's list; the tests take it as the newest
        // thread.
        return new ObjectMapper().readTree(call("GET", "tw/threads?token=" + token(account, password), null)).get("threads").get("data").get(0);
    }

    private static byte[] fetch(String url) throws Exception {
        // A fresh client; a failed request throws and fails the test.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }
}
