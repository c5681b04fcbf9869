/*
 * Robolectric tests of the message board's thread screen, built on the helpers of BoardTestBase.
 * Each test logs in, opens the board, taps a row found by its subject, and waits until the
 * thread's title and comment list show the expected data. The helpers row, openThread and comments
 * read the live view tree, so they only find rows and comments that are currently laid out as
 * RecyclerView children. openThreadOn lets another test class reuse this flow by borrowing that
 * test's board activity.
 */
package com.sollerio.gtmccloud.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A thread opens with its text and comments, older comments behind a toggle: as a page on a
 * phone, as a dialog on a tablet, and straight from a push that names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThreadTest extends BoardTestBase {

    @Test
    public void rowOpensTheThreadWithItsComments() throws Exception {
        login("demo", "demo1234");
        openBoard(null);
        View page = openThread("展示車試乘預約");
        // The thread body sits inside layout_article, so its tv_content is looked up there and not
        // in a comment row that uses the same id.
        assertEquals("請問週六可以安排試乘嗎？", ((TextView) page.findViewById(R.id.layout_article).findViewById(R.id.tv_content)).getText().toString());
        // Three comments show at first, and a fourth, older one stays behind the tv_more toggle.
        assertEquals(Arrays.asList("謝謝，附上需求說明。", "收到，當天見。", "好的。"), comments(page));
        screen(board.getWindow().getDecorView(), "message-thread");

        // The first tap adds the hidden older comment at the top, making four; the second tap
        // hides it again, leaving three.
        click(page, R.id.tv_more);
        waitFor(() -> comments(page).size() == 4);
        assertEquals("可以，已為您保留上午十點的時段。", comments(page).get(0));
        click(page, R.id.tv_more);
        waitFor(() -> comments(page).size() == 3);
    }

    @Test
    public void pushWithThreadIdOpensThatThread() {
        login("demo", "demo1234");
        // The thread_id extra in the launch intent stands for a push: thread 4 must open directly,
        // without any row tap.
        openBoard(new Intent().putExtra("thread_id", "4"));
        View root = board.getWindow().getDecorView();
        waitFor(() -> "交車文件".equals(((TextView) root.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals(Arrays.asList("已備妥，請參考手冊。"), comments(root));
    }

    /**
     * The wide xlarge qualifiers make the board show a thread as a dialog and not as a page.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-mdpi")
    public void onTabletTheThreadIsADialog() throws Exception {
        login("demo", "demo1234");
        openBoard(null);
        waitFor(() -> subjects().contains("交車文件"));
        row("交車文件").performClick();
        settle();
        // On a tablet the thread is a DialogFragment tagged "dialog", so its views live in the
        // dialog's window and not in the activity's decor view.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) board).getSupportFragmentManager().findFragmentByTag("dialog");
        View root = dialog.getDialog().getWindow().getDecorView();
        waitFor(() -> comments(root).size() == 1);
        assertEquals("交車文件", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        screen(root, "message-thread-tablet");
        // turned, the dialog is made again on the same thread
        rotate();
        // After the rotation the fragment is looked up again, because the earlier root belongs to
        // the window that was torn down.
        View turned = ((DialogFragment) ((FragmentActivity) board).getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
        waitFor(() -> comments(turned).size() == 1);
        assertEquals("交車文件", ((TextView) turned.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aThreadThatCannotLoadSaysSo() {
        login("demo", "demo1234");
        openBoard(null);
        waitFor(() -> subjects().contains("交車文件"));
        // The base URL is changed only after the board has loaded, so only the thread request goes
        // to port 1 on localhost and fails.
        GtmcApplication.baseurl = "http://127.0.0.1:1/";
        row("交車文件").performClick();
        waitFor(() -> board.getString(R.string.message_fail).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the loading indicator must be hidden again, not left showing.
        assertEquals(View.GONE, board.findViewById(R.id.iv_loading).getVisibility());
    }

    /** Opens a thread from another test's board; returns the thread's own part. */
    View openThreadOn(BoardTestBase test, String subject) {
        // Takes over the other test's board activity, so row and openThread search that activity's
        // views.
        board = test.board;
        return openThread(subject).findViewById(R.id.layout_article);
    }

    /** Taps the board's row of that subject and waits for the thread page. */
    View openThread(String subject) {
        waitFor(() -> subjects().contains(subject));
        row(subject).performClick();
        View root = board.getWindow().getDecorView();
        // A matching title shows the thread screen has replaced the board; settle runs before the
        // caller reads any comments.
        waitFor(() -> subject.equals(((TextView) root.findViewById(R.id.tv_title)).getText().toString()));
        settle();
        return root;
    }

    /**
     * Only the RecyclerView's current children are scanned, so a row scrolled out of view is not
     * found and an AssertionError names the subject.
     */
    View row(String subject) {
        RecyclerView rows = board.findViewById(R.id.recyclerview);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.tv_subject);
            if (text != null && text.getText().toString().equals(subject)) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + subject);
    }

    /** The comment texts of a thread screen, top to bottom. */
    static List<String> comments(View root) {
        List<String> out = new ArrayList<>();
        View article = root.findViewById(R.id.layout_article);
        // Returns an empty list while no thread is on screen, so waitFor conditions can poll this
        // before the thread appears.
        if (article == null) return out;
        // The comment list is reached through the article's parent, so it is the first
        // recyclerview under that parent.
        RecyclerView list = ((View) article.getParent()).findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        return out;
    }
}
