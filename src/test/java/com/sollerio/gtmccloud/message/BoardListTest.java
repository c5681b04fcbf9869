/*
 * Covers the board's thread list: opening it from the launcher through the terms, the home screen
 * and login; paging newest first; pull-to-refresh bringing in another user's post; closing when
 * the server refuses the list while keeping the list after a failed reload; and keeping the list's
 * language for the next page. openBoardFromHome plays the whole launch path by starting each
 * recorded activity by hand and feeding results back. pullToRefresh fires the swipe layout's own
 * listener as a real pull would. The other tests open the board through the base class and read
 * the shown subjects from it.
 */
package com.sollerio.gtmccloud.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.Database.Table_Button;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.MainActivity;
import com.sollerio.gtmccloud.activity.PrivatePolicyActivity;
import com.sollerio.gtmccloud.activity.WelcomActivity;
import com.sollerio.gtmccloud.message.ui.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import okhttp3.MultipartBody;

/**
 * The board lists the threads the user may see, newest first, a page at a time; pulling
 * reloads it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BoardListTest extends BoardTestBase {

    /** The launcher, its terms agreed, the home board, logging in there, and its thread button. */
    private void openBoardFromHome(String account, String password) {
        // Without reported free space the home screen's downloads would not save, so it is
        // registered before anything starts.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // Starting the welcome screen with no intent records two starts: the terms screen for a
        // result, and a plain start.
        WelcomActivity welcome = start(WelcomActivity.class, null);
        ShadowActivity.IntentForResult terms = shadowOf(welcome).getNextStartedActivityForResult();
        // Discards one plain start from the queue, so the read after the terms are agreed gets the
        // activity started at that point.
        shadowOf(welcome).getNextStartedActivity();
        Activity policy = start(PrivatePolicyActivity.class, terms.intent);
        policy.findViewById(R.id.agree_ok).performClick();
        // Delivers the policy screen's result back to the welcome screen, as returning from it
        // would.
        shadowOf(welcome).receiveResult(terms.intent, shadowOf(policy).getResultCode(), shadowOf(policy).getResultIntent());
        waitFor(welcome::isFinishing);
        // The welcome screen finishes and starts the home screen, which is then started by hand.
        MainActivity main = start(MainActivity.class, shadowOf(welcome).getNextStartedActivity());
        ViewGroup buttons = main.getActivityLayoutMain();
        // The home buttons count as loaded once the first one shows its image.
        waitFor(() -> buttons.getChildCount() > 0 && ((ImageView) buttons.getChildAt(0)).getDrawable() != null);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (1, 1), with down and event time both now, is enough to make the
        // account text open the login dialog.
        main.getMainTextAccount().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("login_dialog") != null);
        View form = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("login_dialog")).getView();
        ((EditText) form.findViewById(R.id.login_account)).setText(account);
        ((EditText) form.findViewById(R.id.login_password)).setText(password);
        form.findViewById(R.id.login_send).performClick();
        // Login is done once its progress dialog has closed and Hawk holds a user id other than
        // the "-1" default.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("progress_dialog") == null && !"-1".equals(Hawk.get("userid", "-1")));
        // The buttons are loaded again after login, so the test waits for their images once more.
        waitFor(() -> buttons.getChildCount() > 0 && ((ImageView) buttons.getChildAt(0)).getDrawable() != null);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Every button's tag must be a Table_Button, or the cast throws; every button whose
            // function type is "thread" is clicked.
            if ("thread".equals(((Table_Button) buttons.getChildAt(i).getTag()).getFunction_type())) buttons.getChildAt(i).performClick();
        }
        // peek only checks that the start has been recorded; the next line takes it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageServiceActivity.class.getName(), open.getComponent().getClassName());
        board = start(MessageServiceActivity.class, open);
    }

    @Test
    public void boardShowsPagesOfThreadsAndPullReloads() throws Exception {
        openBoardFromHome("demo", "demo1234");
        RecyclerView list = board.findViewById(R.id.recyclerview);
        // The first page must have come in before the order of the list is checked.
        waitFor(() -> subjects().size() >= 3);
        screen(board.getWindow().getDecorView(), "message-board");
        // The newest thread comes first.
        assertEquals(Arrays.asList("交車文件", "五月份保養優惠", "展示車試乘預約"), subjects().subList(0, 3));

        // the end of the list asks for the next page
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // This subject arrives only with the second page.
        waitFor(() -> subjects().contains("四月活動回顧"));

        // another user posts; pulling the list shows it on top
        call("POST", "tw/threads?token=" + token("manager", "manager1234"), new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("subject", "新車發表會").addFormDataPart("message", "歡迎參加")
                .addFormDataPart("group_recipients[]", "1").build());
        SwipeRefreshLayout refresh = pullToRefresh();
        list.scrollToPosition(0);
        // Waits both for the spinner to stop and for the new post to be first, because the spinner
        // can stop before the list is redrawn.
        waitFor(() -> !refresh.isRefreshing() && !subjects().isEmpty() && subjects().get(0).equals("新車發表會"));
        // The reload replaces the list with a fresh first page rather than emptying it.
        assertTrue(subjects().size() >= 3);
    }

    @Test
    public void withoutTheListTheBoardClosesButAFailedReloadKeepsIt() throws Exception {
        // logged out (as the app keeps it): the server refuses the list and the board closes
        Hawk.put("userid", "-1");
        openBoard(null);
        // The board finishes on its own when the list is refused.
        waitFor(board::isFinishing);
        assertEquals(board.getString(R.string.message_no_permissions), ShadowToast.getTextOfLatestToast());

        login("demo", "demo1234");
        openBoard(null);
        waitFor(() -> subjects().size() == 3);
        // Points the app's base URL at a local port, so that the reload which follows fails.
        GtmcApplication.baseurl = "http://127.0.0.1:1/";
        SwipeRefreshLayout refresh = pullToRefresh();
        waitFor(() -> !refresh.isRefreshing());
        // A failed reload neither closes the board nor clears the three threads already shown.
        assertFalse(board.isFinishing());
        assertEquals(3, subjects().size());
    }

    @Test
    public void anEnglishBoardReloadsInEnglish() throws Exception {
        login("demo", "demo1234");
        // Sets the language the board's list is requested in.
        Hawk.put("now_unit_lang", "en");
        openBoard(null);
        waitFor(() -> subjects().size() == 3);
        SwipeRefreshLayout refresh = pullToRefresh();
        // The pull makes the board ask for the list again, which is what sets the next page
        // address checked below.
        waitFor(() -> !refresh.isRefreshing());
        // the next page is asked for where the server says, in the language the list came in
        Field next = HomeFragment.class.getDeclaredField("nextPageUrl");
        next.setAccessible(true);
        Object home = ((FragmentActivity) board).getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The next page address must be on the test server and keep the "en" path of the list it
        // came from.
        assertTrue(((String) next.get(home)).startsWith(server.baseUrl() + "en/threads?"));
    }

    /** Pulls the board down as the user does to reload it. */
    private SwipeRefreshLayout pullToRefresh() throws Exception {
        // Returns the layout so callers can wait for its spinner to stop.
        SwipeRefreshLayout refresh = board.findViewById(R.id.refresh_layout);
        // The listener is read by reflection from SwipeRefreshLayout's private mListener field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) shows the spinner as a real pull does, but does not call the
        // listener, so onRefresh is called directly on the next line.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        return refresh;
    }
}
