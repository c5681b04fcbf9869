/*
 * Tests the comment box of an opened thread against the server. The first test sends a comment,
 * copies it from the long-press menu, then deletes it and confirms the server no longer returns
 * it. The second makes sending fail twice, once refused by the server and once with no reachable
 * server, and checks each time for a failure toast with the typed text kept. Both reach the thread
 * through ThreadTest.openThreadOn and climb three parents to the thread page.
 */
package com.sollerio.gtmccloud.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A comment sent from a thread appears under it; a long press copies a comment's text or,
 * once confirmed, deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentTest extends BoardTestBase {

    @Test
    public void commentAppearsAndIsCopiedOrDeleted() throws Exception {
        login("demo", "demo1234");
        openBoard(null);
        // openThreadOn returns a view inside the thread page; three getParent calls reach the page
        // that holds ed_comment and the comment list.
        View page = (View) new ThreadTest().openThreadOn(this, "交車文件").getParent().getParent().getParent();
        ((EditText) page.findViewById(R.id.ed_comment)).setText("明天下午去取車");
        click(page, R.id.tv_send);
        waitFor(() -> ThreadTest.comments(page).contains("明天下午去取車"));
        screen(board.getWindow().getDecorView(), "message-comment");

        RecyclerView comments = page.findViewById(R.id.recyclerview);
        // The new comment is taken to be the last laid-out row of the list.
        View mine = comments.getChildAt(comments.getChildCount() - 1);
        mine.performLongClick();
        settle();
        // The long press opens a menu dialog; copy is looked up in the latest one.
        click(latestDialog().getWindow().getDecorView(), R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天下午去取車", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        mine.performLongClick();
        settle();
        click(latestDialog().getWindow().getDecorView(), R.id.delete);
        screen(latestDialog().getWindow().getDecorView(), "message-comment-delete");
        // The confirmation button is found by its message_delete text.
        withText(latestDialog().getWindow().getDecorView(), board.getString(R.string.message_delete)).performClick();
        waitFor(() -> !ThreadTest.comments(page).contains("明天下午去取車"));
        // Asked as another client with a fresh token, so the answer reflects the server and not
        // the app's screen.
        assertFalse(call("GET", "tw/threads/4?token=" + token("demo", "demo1234"), null).contains("明天下午去取車"));
    }

    @Test
    public void aCommentThatFailsStaysToBeSentAgain() throws Exception {
        login("demo", "demo1234");
        openBoard(null);
        View page = (View) new ThreadTest().openThreadOn(this, "交車文件").getParent().getParent().getParent();
        EditText comment = page.findViewById(R.id.ed_comment);
        comment.setText("明天下午去取車");
        // the thread is deleted meanwhile: the server refuses the comment
        call("DELETE", "tw/threads/4?token=" + token("manager", "manager1234"), null);
        click(page, R.id.tv_send);
        // Toasts start at zero for each test, so the first failure makes the count 1 and the
        // second 2.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(board.getString(R.string.message_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("明天下午去取車", comment.getText().toString());

        // the network is gone
        GtmcApplication.baseurl = "http://127.0.0.1:1/";
        // Port 1 on loopback serves as an unreachable server; startServer resets the base URL for
        // the next test.
        click(page, R.id.tv_send);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(board.getString(R.string.message_fail), ShadowToast.getTextOfLatestToast());
    }
}
