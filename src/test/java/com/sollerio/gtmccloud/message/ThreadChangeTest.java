/*
 * Tests the thread page's "more" menu against the server as demo: changing status, changing the
 * audience and deleting. Each step opens the menu through more, acts in the latest dialog or in a
 * dialog fragment found by tag, then polls the server with thread() or the screen with waitFor
 * until the change shows. The second test checks that a refused or failed change leaves the screen
 * as it was, and that rotation does not bring back a status dialog mid-send.
 */
package com.sollerio.gtmccloud.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sollerio.gtmccloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * From a thread's "more" menu its status and its audience change (kept by the server, shown
 * on the thread and the board), and the thread is deleted (gone from the board).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThreadChangeTest extends BoardTestBase {

    @Test
    public void statusAndAudienceChangeAndTheThreadIsDeleted() throws Exception {
        login("demo", "demo1234");
        openBoard(null);
        View article = new ThreadTest().openThreadOn(this, "展示車試乘預約");
        View page = (View) article.getParent().getParent().getParent();

        more(page, R.id.status_layout);
        click(latestDialog().getWindow().getDecorView(), R.id.resolved_layout);
        // The server is polled first, then the label on the article.
        waitFor(() -> thread().get("thread").get("status_id").asInt() == 4);
        waitFor(() -> "已解決".equals(((TextView) article.findViewById(R.id.tv_status)).getText().toString()));

        more(page, R.id.edit_layout);
        View audience = dialog("change_permission_dialog");
        waitFor(() -> audience.findViewById(R.id.layout_group).getVisibility() == View.VISIBLE);
        assertEquals("台北營業所", summary(audience, R.id.layout_group));
        click(audience, R.id.layout_people);
        View people = dialog("select_people_dialog");
        RecyclerView names = people.findViewById(R.id.recyclerview);
        for (int i = 0; i < names.getChildCount(); i++) {
            if (((TextView) names.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().equals("Alice Chen")) names.getChildAt(i).performClick();
        }
        click(people, R.id.tv_finish);
        screen(audience, "message-audience");
        click(audience, R.id.tv_finish);
        // Polled because the change is sent after the dialog's finish; the ids are compared as
        // JSON array text.
        waitFor(() -> thread().get("participantsIds").toString().equals("[8]"));
        assertEquals("[1]", thread().get("groupParticipantsIds").toString());
        // the app has its answer (a prompt above all else) only once the dialog is gone
        waitFor(() -> ((FragmentActivity) board).getSupportFragmentManager().findFragmentByTag("change_permission_dialog") == null);
        // opened again, it shows the kept audience
        more(page, R.id.edit_layout);
        // The dialog is a new instance, so it is looked up again by tag.
        View again = dialog("change_permission_dialog");
        waitFor(() -> again.findViewById(R.id.layout_group).getVisibility() == View.VISIBLE);
        assertEquals("Alice Chen", summary(again, R.id.layout_people));
        // turned with the people picker open: the picker closes, the audience is made again
        click(again, R.id.layout_people);
        // Rotated with the people picker open on top of the audience dialog.
        rotate();
        assertEquals(null, ((FragmentActivity) board).getSupportFragmentManager().findFragmentByTag("select_people_dialog"));
        View turned = dialog("change_permission_dialog");
        waitFor(() -> turned.findViewById(R.id.layout_group).getVisibility() == View.VISIBLE);
        assertEquals("Alice Chen", summary(turned, R.id.layout_people));
        click(turned, R.id.tv_back);
        // Back from the audience returns to the thread, whose title is polled on the recreated
        // board.
        waitFor(() -> "展示車試乘預約".equals(((TextView) board.findViewById(R.id.tv_title)).getText().toString()));

        // After the rotation the earlier page view belongs to the old activity, so the page is
        // found again from layout_article.
        more((View) board.findViewById(R.id.layout_article).getParent().getParent().getParent(), R.id.delete_layout);
        withText(latestDialog().getWindow().getDecorView(), board.getString(R.string.message_delete)).performClick();
        // Also waits for the list to be shown, so the board is in front again instead of the
        // thread.
        waitFor(() -> !subjects().contains("展示車試乘預約") && board.findViewById(R.id.recyclerview).isShown());
        assertFalse(call("GET", "tw/threads?token=" + token("demo", "demo1234"), null).contains("展示車試乘預約"));
    }

    @Test
    public void refusedOrFailedChangesAreNotShownAsDone() throws Exception {
        login("demo", "demo1234");
        openBoard(null);
        View article = new ThreadTest().openThreadOn(this, "五月份保養優惠");
        View page = (View) article.getParent().getParent().getParent();
        more(page, R.id.status_layout);
        click(latestDialog().getWindow().getDecorView(), R.id.close_layout);
        waitFor(() -> ((FragmentActivity) board).getSupportFragmentManager().findFragmentByTag("status_dialog") == null);
        // Status 1 on the server and 新建 on screen show the close was not applied.
        assertEquals(1, new ObjectMapper().readTree(call("GET", "tw/threads/2?token=" + token("demo", "demo1234"), null))
                .get("thread").get("status_id").asInt());
        assertEquals("新建", ((TextView) article.findViewById(R.id.tv_status)).getText().toString());
        assertTrue(subjects().contains("五月份保養優惠"));

        // the server refuses the audience too, and the user is told so
        more(page, R.id.edit_layout);
        View audience = dialog("change_permission_dialog");
        waitFor(() -> audience.findViewById(R.id.layout_group).getVisibility() == View.VISIBLE);
        click(audience, R.id.tv_finish);
        waitFor(() -> ((FragmentActivity) board).getSupportFragmentManager().findFragmentByTag("change_permission_dialog") == null);
        // The prompt's whole visible text is its mark and the failure message, each TextView
        // ending in a newline.
        assertEquals("✕ " + board.getString(R.string.message_fail) + "\n", text(latestDialog().getWindow().getDecorView()));

        // with the server gone, the status dialog closes on the failure
        more(page, R.id.status_layout);
        // Stopped after the menu opens, so only the status request fails.
        server.stop();
        click(latestDialog().getWindow().getDecorView(), R.id.resolved_layout);
        waitFor(() -> ((FragmentActivity) board).getSupportFragmentManager().findFragmentByTag("status_dialog") == null);
        assertEquals("新建", ((TextView) article.findViewById(R.id.tv_status)).getText().toString());
        // and the audience dialog, which cannot load the audience, closes and says so
        more(page, R.id.edit_layout);
        waitFor(() -> ((FragmentActivity) board).getSupportFragmentManager().findFragmentByTag("change_permission_dialog") == null);
        assertEquals(board.getString(R.string.Message_data_loading_error), ShadowToast.getTextOfLatestToast());
        // turned while a status is being sent: its dialog does not come back, and the answer finds no screen
        more(page, R.id.status_layout);
        // Clicked without settle, so the request is still in flight when the board is recreated.
        latestDialog().findViewById(R.id.open_layout).performClick();
        rotate();
        assertEquals(null, ((FragmentActivity) board).getSupportFragmentManager().findFragmentByTag("status_dialog"));
    }

    /**
     * The more button opens a menu dialog; item is clicked in that latest dialog.
     */
    private void more(View page, int item) {
        click(page, R.id.iv_more);
        click(latestDialog().getWindow().getDecorView(), item);
    }

    private JsonNode thread() {
        try {
            // Wrapped so waitFor's BooleanSupplier can call it without checked exceptions; it
            // always reads thread 1 as demo.
            return new ObjectMapper().readTree(call("GET", "tw/threads/1?token=" + token("demo", "demo1234"), null));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private View dialog(String tag) {
        DialogFragment fragment = (DialogFragment) ((FragmentActivity) board).getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getDialog().getWindow().getDecorView();
    }

    private static String summary(View audience, int row) {
        return ((TextView) audience.findViewById(row).findViewById(R.id.tv_content)).getText().toString();
    }
}
