/*
 * Checks what each control of the board does once a first start has drawn it: buttons 11 to 15 of
 * the first unit, the account, unit and update icons, the drawer's unit list and the back key.
 * Button presses are read back as the next started intent rather than launching screens. Reloads
 * are checked by holding the server's lock so its answers wait, then watching the progress dialog
 * appear and go.
 */
package com.sollerio.gtmccloud.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Button;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.MainActivity;
import com.sollerio.gtmccloud.activity.NewsActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What the board's buttons, icons, drawer and back key do. */
public class BoardTest extends ShellTest {

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        MainActivity main = openBoard();
        // press returns the recorded intent, so its action, data and extras are read without
        // starting the screen.
        Intent dial = press(main, 11);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0227001234", dial.getDataString());
        Intent web = press(main, 12);
        assertEquals("com.sollerio.gtmccloud.webview.WebAgentActivity", web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/web/index.html", web.getStringExtra("url"));
        Intent archive = press(main, 13);
        assertEquals("com.sollerio.gtmccloud.archive.ArchiveActivity", archive.getComponent().getClassName());
        // button_id travels as a Serializable long, so it is compared with 13L.
        assertEquals(13L, archive.getSerializableExtra("button_id"));
        Intent news = press(main, 14);
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("最新消息", news.getStringExtra("name"));
        assertEquals("tw", news.getStringExtra("lang"));
    }

    @Test
    public void aLoginOnlyButtonAsksAVisitorToLogIn() throws Exception {
        MainActivity main = openBoard();
        // A visitor pressing button 15 gets the login toast and dialog, and no screen starts.
        main.findViewById(15).performClick();
        waitFor("asked to log in", () -> dialog(main, "login_dialog") != null);
        assertEquals(main.getString(R.string.Message_private_app_need_login), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theDrawerSwitchesToAnotherUnitsBoard() throws Exception {
        MainActivity main = openBoard();
        // Logged in first, because the drawer row at position 2 is looked for in the member's unit
        // list.
        logIn(main, "manager", "manager1234");
        touchUp(main.getMainTextUnit());
        RecyclerView units = main.findViewById(R.id.list);
        // The row exists only once the drawer is shown and laid out, so both are waited for.
        waitFor("drawer open", () -> units.isShown() && units.findViewHolderForAdapterPosition(2) != null);
        units.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Unit 2's buttons 21 and 25 appear and the first unit's button 11 is gone.
        waitFor("board of the other unit", () -> main.currentUnit.getId() == 2L && main.findViewById(21) != null);
        assertNotNull(main.findViewById(25));
        assertEquals(null, main.findViewById(11));
    }

    @Test
    public void theUpdateIconReloadsWithTheProgressDialog() throws Exception {
        MainActivity main = openBoard();
        // Holding the server's lock keeps its answers back until the progress dialog has been
        // seen, so the dialog cannot open and close between polls.
        synchronized (server) { // the server holds its answers until the dialog is seen
            touchUp(main.getMainTextUepdate());
            waitFor("progress shown", () -> dialog(main, "progress_dialog") != null);
        }
        // Once the lock is released the answers arrive, the dialog closes and button 11 is drawn
        // again.
        waitFor("progress closed, board rebuilt", () -> dialog(main, "progress_dialog") == null && main.findViewById(11) != null);
    }

    @Test
    public void aReloadGoesOnInTheRecreatedBoardAndTheOldDialogsAnswerIsDropped() throws Exception {
        ActivityController<MainActivity> screen = openBoardScreen();
        // While the lock is held, the board is recreated and the server stopped, so the request
        // begun before recreation can only fail.
        synchronized (server) { // the server answers nothing while the board is recreated, then its connections drop
            touchUp(screen.get().getMainTextUepdate());
            // Runs the pending fragment transaction so the progress dialog is in place before
            // recreate saves the state.
            screen.get().getSupportFragmentManager().executePendingTransactions();
            screen.recreate();
            server.stop();
        }
        // screen.get() now returns the recreated instance, not the one whose icon was touched.
        MainActivity main = screen.get();
        // The new board closes the carried-over progress dialog and shows the no-connection toast.
        waitFor("told, progress closed", () -> dialog(main, "progress_dialog") == null
                && main.getString(R.string.Message_please_connect_to_internet).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aStoreLinkOpensAsAWebPageWithoutAStoreApp() throws Exception {
        MainActivity main = openBoard();
        String page = "https://play.google.com/store/apps/details?id=com.example.app";
        // Each board button carries its Table_Button row as its tag; changing that row and saving
        // it makes button 12 point at the store page.
        Table_Button link = (Table_Button) main.findViewById(12).getTag();
        link.setFunction_content(page);
        DBManager.getInstance(main).getButtonDao().update(link);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only a browser resolves the page; no store app is registered.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // checkActivities(true) makes starting an unresolvable intent throw, so the press succeeds
        // only with an intent the browser resolves.
        shadowOf(main.getApplication()).checkActivities(true);
        assertEquals(page, press(main, 12).getDataString());
    }

    @Test
    public void aSecondBackWithinTwoSecondsExits() throws Exception {
        MainActivity main = openBoard();
        main.onBackPressed();
        assertEquals(main.getString(R.string.Title_ask_for_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Presses a board button and returns the screen it opens. */
    private Intent press(MainActivity main, int buttonId) throws InterruptedException {
        // One second of looper time passes before each press, so presses made one after another
        // are spaced on the app's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(buttonId).performClick();
        // peek leaves the intent in place; the get below removes it, so the next press sees only
        // its own.
        waitFor("button " + buttonId + " opens a screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }
}
