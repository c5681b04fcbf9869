/*
 * Robolectric tests of the app's start: one first run through to the board, both ways of refusing
 * the terms, and how MainActivity reacts to notification extras. Activities come from ShellTest's
 * start, and their outcome is read through Robolectric shadows. A result passed from one activity
 * to another is delivered by hand with receiveResult.
 */
package com.sollerio.gtmccloud.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.Database.Table_Button;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.MainActivity;
import com.sollerio.gtmccloud.activity.PrivatePolicyActivity;
import com.sollerio.gtmccloud.activity.WelcomActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The first start, from the launcher through the terms and the download to the board. */
public class StartUpTest extends ShellTest {

    @Test
    public void firstStartShowsTheTermsThenDownloadsTheBoard() throws Exception {
        MainActivity main = openBoard();
        // Hawk.get returns the given default, true, when the key is absent, so this passes only if
        // the start-up path stored false.
        assertFalse(Hawk.get("isFirstInApp", true));
        assertEquals("台北營業所", main.currentUnit.getTw_name());
        ViewGroup board = main.getActivityLayoutMain();
        assertEquals(5, board.getChildCount());
        // Each board child carries its Table_Button as the view tag and uses that button's id as
        // its view id.
        Table_Button first = (Table_Button) board.getChildAt(0).getTag();
        assertEquals(first.getButton_id().intValue(), board.getChildAt(0).getId());
        assertNotNull(main.getMainBackground().getDrawable());
        assertNotNull(main.getMainTextUnit().getDrawable());
    }

    @Test
    public void leavingTheTermsWithoutAgreeingClosesTheApp() {
        for (int choice : new int[]{R.id.news_back, R.id.agree_cancel}) {
            WelcomActivity welcome = start(WelcomActivity.class, null);
            ShadowActivity.IntentForResult terms = shadowOf(welcome).getNextStartedActivityForResult();
            PrivatePolicyActivity policy = start(PrivatePolicyActivity.class, terms.intent);
            policy.findViewById(choice).performClick();
            // Cancel alone does not end the policy screen here; the test also clicks the view
            // showing the okay string, after idle().
            if (choice == R.id.agree_cancel) {
                idle();
                withText(policy.getWindow().getDecorView(), policy.getString(R.string.okay)).performClick();
            }
            assertTrue(policy.isFinishing());
            // Shadowed activities do not pass results on their own, so the policy's code and
            // intent are handed to the welcome screen here.
            shadowOf(welcome).receiveResult(terms.intent, shadowOf(policy).getResultCode(), shadowOf(policy).getResultIntent());
            assertTrue(welcome.isFinishing());
            // Back gives RESULT_CANCELED, while the confirmed cancel sets 1001; the welcome screen
            // finishes on either.
            assertEquals(choice == R.id.news_back ? Activity.RESULT_CANCELED : 1001, shadowOf(policy).getResultCode());
        }
    }

    @Test
    public void aHomeUpdateOpenedFromItsNotificationStartsOverAtWelcome() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", "home");
        MainActivity main = start(MainActivity.class, tap);
        assertTrue(main.isFinishing());
        assertEquals(WelcomActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBoardOpenedWithExtrasButNoTypeStaysOpen() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("title", "GTMC");
        // Extras alone do not make the board restart; only a type extra of "home" sends it back to
        // WelcomActivity.
        assertFalse(start(MainActivity.class, tap).isFinishing());
    }
}
