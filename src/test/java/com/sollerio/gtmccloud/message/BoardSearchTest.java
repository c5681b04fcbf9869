/*
 * Drives the board's search dialog as manager: each filter (keyword, group, person, status, date
 * range) is set on its own and the subjects shown are checked. It also checks that the status
 * chip's close button drops that filter, that a search with no match shows the empty text, that
 * turning the device closes the open dialogs, and that the people field still shows when the
 * server is down. search opens the dialog, clears the last filters, lets the caller fill it in,
 * and submits. pick and date work the group, people and date pickers, and assertShown waits for
 * the expected subjects in any order.
 */
package com.sollerio.gtmccloud.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

/**
 * Each filter of the search dialog (keyword, group, person, status, dates) narrows the
 * board; a search without a match shows the empty text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BoardSearchTest extends BoardTestBase {

    @Test
    public void eachFilterNarrowsTheBoard() throws Exception {
        // Logs in as manager, whose board holds the three threads these filters narrow.
        login("manager", "manager1234");
        openBoard(null);
        waitFor(() -> subjects().size() == 3);

        search(dialog -> ((EditText) dialog.findViewById(R.id.ed_search)).setText("保養"));
        assertShown("五月份保養優惠");

        search(dialog -> pick(dialog, R.id.ed_group, "select_group_dialog", "業務部"));
        assertShown("五月份保養優惠", "Showroom schedule");

        search(dialog -> pick(dialog, R.id.ed_people, "select_people_dialog", "王小明"));
        assertShown("交車文件", "展示車試乘預約");

        // The status picker opens as a dialog of its own, found as the latest dialog, and
        // open_layout picks the open status.
        search(dialog -> {
            click(dialog, R.id.ed_status);
            click(latestDialog().getWindow().getDecorView(), R.id.open_layout);
        });
        assertShown("展示車試乘預約");
        screen(board.getWindow().getDecorView(), "message-board-filtered");
        // the status chip's close button drops the status filter
        ViewGroup chips = (ViewGroup) ((ViewGroup) ((ViewGroup) board.findViewById(R.id.layout_bottom)).getChildAt(0)).getChildAt(0);
        ((ViewGroup) ((ViewGroup) chips.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        // With the status filter dropped, the search shows all three threads again.
        assertShown("交車文件", "Showroom schedule", "五月份保養優惠");

        search(dialog -> {
            // Picks a start day and an end day two days apart in the same month.
            date(dialog, R.id.ed_start_date, 4, 6);
            date(dialog, R.id.ed_end_date, 4, 8);
        });
        assertShown("五月份保養優惠", "Showroom schedule");

        search(dialog -> ((EditText) dialog.findViewById(R.id.ed_search)).setText("沒有這個字"));
        // A search with no match shows the empty text and an empty list.
        waitFor(() -> board.findViewById(R.id.no_data_text).getVisibility() == View.VISIBLE);
        assertEquals(Collections.emptyList(), subjects());

        // turned with the search and its group picker open, both close and the board stays
        click(board.getWindow().getDecorView(), R.id.ic_search);
        // Opens the group picker on top of the search dialog before turning the device.
        click(dialog("search_dialog"), R.id.ed_group);
        rotate();
        // After the turn neither dialog is restored, and the board itself stays open.
        assertEquals(null, ((FragmentActivity) board).getSupportFragmentManager().findFragmentByTag("select_group_dialog"));
        assertEquals(null, ((FragmentActivity) board).getSupportFragmentManager().findFragmentByTag("search_dialog"));

        // without the server the people picker still shows, and the user is told
        server.stop();
        click(board.getWindow().getDecorView(), R.id.ic_search);
        View offline = dialog("search_dialog");
        waitFor(() -> offline.findViewById(R.id.ed_people).getVisibility() == View.VISIBLE);
        // The failed load is reported in a toast.
        assertEquals(board.getString(R.string.Message_data_loading_error), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the search, clears the last filters, sets new ones and searches. */
    private void search(Consumer<View> fill) throws Exception {
        // Opens the search dialog from the board's search icon.
        click(board.getWindow().getDecorView(), R.id.ic_search);
        View dialog = dialog("search_dialog");
        // The people field shows once the dialog has finished loading, so clearing and filling
        // wait for it.
        waitFor(() -> dialog.findViewById(R.id.ed_people).getVisibility() == View.VISIBLE);
        // Clears the filters of the last search, which the dialog would otherwise still hold.
        click(dialog, R.id.tv_clear);
        fill.accept(dialog);
        screen(dialog, "message-search");
        click(dialog, R.id.tv_search);
    }

    /**
     * Returns the decor view of the dialog fragment with that tag; it throws if no such dialog is
     * shown.
     */
    private View dialog(String tag) {
        DialogFragment fragment = (DialogFragment) ((FragmentActivity) board).getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getDialog().getWindow().getDecorView();
    }

    /** Ticks one name in a group or people picker and finishes it. */
    private void pick(View search, int field, String tag, String name) {
        click(search, field);
        View picker = dialog(tag);
        RecyclerView rows = picker.findViewById(R.id.recyclerview);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        // a search opened again lists each name once
        assertEquals(new HashSet<>(names).size(), names.size());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().equals(name)) {
                // Ticks the first row whose title matches; if none matches, nothing is ticked and
                // the check on the field fails.
                rows.getChildAt(i).performClick();
                break;
            }
        }
        click(picker, R.id.tv_finish);
        // After the picker finishes, the field shows the picked name.
        assertEquals(name, ((TextView) search.findViewById(field)).getText().toString());
    }

    /**
     * Opens the date picker from the given field and selects the day directly rather than through
     * its calendar view.
     */
    private void date(View search, int field, int month, int day) {
        click(search, field);
        DatePickerDialog picker = (DatePickerDialog) ((FragmentActivity) board).getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // The year is fixed, and the month and day are passed to the picker unchanged.
        picker.onDayOfMonthSelected(2024, month, day);
        // Confirms the day with the picker's own OK button.
        click(picker.getDialog().getWindow().getDecorView(), com.wdullaer.materialdatetimepicker.R.id.mdtp_ok);
    }

    /**
     * Compares the shown subjects with the expected ones as sets, so order is ignored.
     */
    private void assertShown(String... expected) {
        List<String> want = Arrays.asList(expected);
        try {
            waitFor(() -> new HashSet<>(subjects()).equals(new HashSet<>(want)));
        } catch (AssertionError e) {
            // If the sets never match, the list comparison fails as well and shows the expected
            // and shown subjects side by side.
            assertEquals(want, subjects());
        }
        // A search with results must not show the empty text.
        assertTrue(board.findViewById(R.id.no_data_text).getVisibility() != View.VISIBLE);
    }
}
