/*
 * Exercises logging in and out against the ApiServer's accounts, both from the board's account
 * icon and from the welcome screen of a private company. Each test uses ShellTest's helpers:
 * openBoard for a first start, sendLogin to fill the tagged dialog, and waitFor to let the looper
 * and network run until a toast, dialog or drawer count shows the outcome. It then checks the user
 * id kept in Hawk and the server's audit log.
 */
package com.sollerio.gtmccloud.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.MainActivity;
import com.sollerio.gtmccloud.activity.WelcomActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging in (at start and from the board) and out. */
public class AccountTest extends ShellTest {

    @Test
    public void aWrongPasswordIsToldThenTheRightOneReloadsTheBoardForThatUser() throws Exception {
        MainActivity main = openBoard();
        // The account icon is worked with the raw ACTION_UP that touchUp sends.
        touchUp(main.getMainTextAccount());
        sendLogin(main, "manager", "wrong");
        waitFor("told", () -> main.getString(R.string.Message_Login_Checking).equals(ShadowToast.getTextOfLatestToast()));
        // After a wrong password the login dialog comes back, with the account already filled in.
        waitFor("asked again", () -> dialog(main, "login_dialog") != null);
        assertEquals("manager", ((EditText) dialog(main, "login_dialog").getView().findViewById(R.id.login_account)).getText().toString());

        sendLogin(main, "manager", "manager1234");
        // Four drawer rows: the header, the units and the log-out row a member gets.
        waitFor("board of the user", () -> drawerRows(main) == 4);
        assertEquals("8", Hawk.get("userid"));
        assertEquals("Alice Chen", ((android.widget.TextView) main.findViewById(R.id.menu_member_name)).getText().toString());
        assertTrue(server.auditLog().contains("login 8"));
    }

    @Test
    public void theAccountIconAsksForALoginBeforeAnyUnitIsStored() throws Exception {
        // Started directly, without the welcome screen, so no unit has been stored yet.
        MainActivity main = start(MainActivity.class, null);
        touchUp(main.getMainTextAccount());
        waitFor("asked to log in", () -> dialog(main, "login_dialog") != null);
    }

    @Test
    public void aDisabledAccountIsToldApartFromAWrongPassword() throws Exception {
        MainActivity main = openBoard();
        touchUp(main.getMainTextAccount());
        sendLogin(main, "former", "former1234");
        waitFor("told", () -> main.getString(R.string.Message_Login_Disable).equals(ShadowToast.getTextOfLatestToast()));
        // userid stays at the -1 default, so no one counts as logged in.
        assertEquals("-1", Hawk.get("userid", "-1"));
    }

    @Test
    public void aPrivateCompanyAsksForALoginAtStartThenOpensTheMembersBoard() throws Exception {
        // Makes the company answer private, so the welcome screen asks for a login before the
        // board.
        server.companyPublic(false);
        WelcomActivity welcome = agreeToTerms();
        // The welcome screen's dialog is tagged dialog, not login_dialog, which is why the
        // four-argument sendLogin is used.
        sendLogin(welcome, "dialog", "demo", "wrong");
        waitFor("told", () -> welcome.getString(R.string.Message_Login_Checking).equals(ShadowToast.getTextOfLatestToast()));
        sendLogin(welcome, "dialog", "demo", "demo1234");
        waitFor("the member's board opens", welcome::isFinishing);
        assertEquals("7", Hawk.get("userid"));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingOutReturnsThePublicBoard() throws Exception {
        MainActivity main = openBoard();
        logIn(main, "manager", "manager1234");
        waitFor("board of the user", () -> drawerRows(main) == 4);

        touchUp(main.getMainTextAccount());
        waitFor("member card", () -> dialog(main, "logout_dialog") != null);
        View card = dialog(main, "logout_dialog").getView();
        assertEquals("公司管理者", ((android.widget.TextView) card.findViewById(R.id.logout_role)).getText().toString());
        card.findViewById(R.id.logout_send).performClick();

        // The public board has two rows against the member's four.
        waitFor("public board", () -> drawerRows(main) == 2);
        // Logging out removes userid instead of setting it to -1, so a get without a default
        // returns null.
        assertNull(Hawk.get("userid"));
        assertEquals(main.getString(R.string.Message_Visitor), ((android.widget.TextView) main.findViewById(R.id.menu_member_name)).getText().toString());
        assertTrue(server.auditLog().contains("logout 8"));
    }

    /** Header, units and, for a member, the log-out row. */
    static int drawerRows(MainActivity main) {
        // 0 while no adapter is set, so a wait on a row count keeps polling instead of failing.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) main.findViewById(R.id.list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }
}
