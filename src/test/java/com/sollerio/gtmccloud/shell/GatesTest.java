/*
 * Switches the ApiServer's company answer between suggested update, forced update, app disabled,
 * units not allowed and an account turned off. For each one it checks the dialog or redirect that
 * follows, either at the first start or on coming back to the app. The first test runs three
 * starts in one method. Between them it closes the screens and sets Hawk's isFirstInApp again, so
 * each start goes through the terms screen anew.
 */
package com.sollerio.gtmccloud.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.MainActivity;
import com.sollerio.gtmccloud.activity.NewsActivity;
import com.sollerio.gtmccloud.activity.WelcomActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** What the server's company answer lets through, at start and later. */
public class GatesTest extends ShellTest {

    @Test
    public void suggestedUpdateForcedUpdateAndAppDisabledEachShowTheirDialog() throws Exception {
        server.suggestUpdate(true);
        WelcomActivity suggested = agreeToTerms();
        // Cancel on the suggestion lets the start go on into the board.
        pressInDialog(suggested.getString(R.string.Message_ask_for_update), suggested.getString(R.string.cancel));
        waitFor("declined, the start goes on to the board", suggested::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(suggested).getNextStartedActivity().getComponent().getClassName());
        closeScreens();

        server.suggestUpdate(false);
        server.forceUpdate(true);
        // The previous start cleared this flag; setting it again makes agreeToTerms meet the terms
        // screen once more.
        Hawk.put("isFirstInApp", true);
        WelcomActivity forced = agreeToTerms();
        String okay = forced.getString(R.string.okay);
        pressInDialog(forced.getString(R.string.Title_ask_for_update), okay);
        // The store page is started for a result, so it is read with
        // getNextStartedActivityForResult.
        Intent store = shadowOf(forced).getNextStartedActivityForResult().intent;
        assertEquals("market://details?id=" + forced.getPackageName(), store.getDataString());
        // Returning from the store with result 0 brings the forced prompt back, so it cannot be
        // got past.
        shadowOf(forced).receiveResult(store, 0, null);
        pressInDialog(forced.getString(R.string.Title_ask_for_update), okay);
        closeScreens();

        server.forceUpdate(false);
        server.appDisabled(true);
        Hawk.put("isFirstInApp", true);
        WelcomActivity disabled = agreeToTerms();
        pressInDialog(disabled.getString(R.string.Title_App_unused), okay);
        // Pressing okay on the disabled prompt finishes the welcome screen.
        assertTrue(disabled.isFinishing());
    }

    @Test
    public void aCompanyWhoseUnitsAreNotAllowedAsksAVisitorToLogInAtStart() throws Exception {
        server.unitsAllowed(false);
        WelcomActivity welcome = agreeToTerms();
        // At start the login dialog is tagged dialog.
        waitFor("asked to log in", () -> dialog(welcome, "dialog") != null);
    }

    @Test
    public void anAccountDisabledMeanwhileIsSentToTheBoardWhichSaysSo() throws Exception {
        ActivityController<MainActivity> board = openBoardScreen();
        MainActivity main = board.get();
        logIn(main, "manager", "manager1234");
        // Turned off on the server only after the login, so only a later check can notice it.
        server.accountActive("manager", false);

        // the member reads the news, leaves the app and comes back
        board.pause().stop();
        ActivityController<NewsActivity> news = open(NewsActivity.class, new Intent(main, NewsActivity.class).putExtra("lang", "tw"));
        // Stopping and restarting NewsActivity is the return to the app that leads to the
        // redirect.
        news.pause().stop().restart().resume();
        waitFor("sent to the board", () -> {
            Intent next = shadowOf(main.getApplication()).peekNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The member is logged out before the board is back in front.
        assertEquals("-1", Hawk.get("userid"));
        board.restart().resume();
        // The board says the account is disabled once it is resumed.
        waitFor("told", () -> withText(main.getWindow().getDecorView(), main.getString(R.string.Message_Login_Disable)) != null);
    }
}
