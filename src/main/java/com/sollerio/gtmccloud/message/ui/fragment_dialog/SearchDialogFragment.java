/*
 * Collects message search filters in a dialog (keyword, groups, people, a date range and a status)
 * and hands them to the registered listener when Search is clicked. onCreate seeds the group
 * choices from every stored unit and starts a network load that seeds the people choices.
 * onCreateView binds the views and shows any filters passed in from an earlier search. The group
 * and people pickers open as separate dialogs and return new lists that replace the current ones,
 * while the status popup and the two date pickers write straight into the fields. Selected groups
 * and people are shown as the first selected name plus a count of the rest.
 */
package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.github.ybq.android.spinkit.SpinKitView;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Unit;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.api.Bean.GetCreate.GroupsItem;
import com.sollerio.gtmccloud.message.api.Bean.GetCreate.UsersItem;
import com.sollerio.gtmccloud.message.api.Parser.GetCreateApiParser;
import com.sollerio.gtmccloud.message.entity.Permission;
import com.sollerio.gtmccloud.message.ui.popView.StatusPopupView;
import com.sollerio.gtmccloud.message.ui.view.StateButton;
import com.sollerio.gtmccloud.widget.HideUtil;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.T;
import com.orhanobut.hawk.Hawk;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class SearchDialogFragment extends DialogFragment {

    TextView statusText;
    TextView peopleText;
    TextView endDateText;
    TextView startDateText;
    TextView groupText;
    TextView groupLabel;
    TextView peopleLabel;

    RelativeLayout containerLayout;
    RelativeLayout mainLayout;


    EditText searchEdit;
    StateButton clearButton;
    StateButton searchButton;
    SpinKitView loadingView;
    ImageView peopleIcon;
    ImageView groupIcon;

    GetCreateApiParser apiParser;

    /**
     * Each Permission carries an id, a name and a selected flag. These lists hold every choice,
     * selected or not, and are sent whole to the listener.
     */
    ArrayList<Permission> selectedGroups = new ArrayList<>();
    ArrayList<Permission> selectedPeople = new ArrayList<>();


    String keyword;
    String startDate;
    String endDate;
    /**
     * Zero means no status was chosen; any other value is a one-based position in
     * R.array.message_status.
     */
    int status;
    private OnCallBackListener listener;
    /**
     * Set to false in onCreateView for two role values read from Hawk. That hides the group and
     * people rows, and they stay hidden after the people load finishes.
     */
    private boolean fullAccess = true;

    /**
     * For the system, which makes the dialog again after a rotation or a restore. The caller's
     * filters and listener are gone then, so the dialog closes itself in onCreate.
     */
    public SearchDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public SearchDialogFragment(String keyword, ArrayList<Permission> selectedGroups, ArrayList<Permission> selectedPeople, String startDate, String endDate, int status) {
        if (keyword != null) this.keyword = keyword;
        if (selectedGroups != null) this.selectedGroups = selectedGroups;
        if (selectedPeople != null) this.selectedPeople = selectedPeople;
        if (startDate != null) this.startDate = startDate;
        if (endDate != null) this.endDate = endDate;
        this.status = status;
    }

    private boolean handleBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of Back is consumed, and it dismisses the dialog. Every other event, the
        // key-down of Back included, returns false so the dialog handles it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
            return true;
        }
        return false;
    }

    private void setSelectedPeople(ArrayList<Permission> selectedPeople) {
        // A fresh list is built from the picker's result, so later changes to the picker's list do
        // not reach this field; the Permission objects themselves are shared.
        this.selectedPeople = new ArrayList<>();
        this.selectedPeople.addAll(selectedPeople);
        refreshPeopleLabel();
    }

    private void onEndDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1, and month and day are padded to two digits:
        // month index 0 and day 5 give the suffix "-01-05".
        endDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
        endDateText.setText(endDate);
    }

    private void showEndDatePicker(View v) {
        // The picker opens on today's date, not on any end date already chosen.
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> onEndDateSet(view, year, monthOfYear, dayOfMonth),
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setThemeDark(false);
        dpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
    }

    private void bindClickListeners() {
        clearButton.setOnClickListener(this::onClearClick);
        searchButton.setOnClickListener(this::onSearchClick);
        groupText.setOnClickListener(this::onGroupClick);
        peopleText.setOnClickListener(this::onPeopleClick);
        statusText.setOnClickListener(this::onStatusClick);
        startDateText.setOnClickListener(this::showStartDatePicker);
        endDateText.setOnClickListener(this::showEndDatePicker);
    }

    private void onSearchClick(View v) {
        // Sends the text as typed now rather than the stored keyword, along with the full group
        // and people lists and the current dates and status. With no listener the dialog still
        // closes.
        if (listener != null)
            listener.onApiCallBack(searchEdit.getText().toString(), selectedGroups, selectedPeople, startDate, endDate, status);
        dismiss();
    }

    private void onGroupClick(View v) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Any picker left under the same tag is removed in the same transaction that shows the new
        // one, so only one group picker is attached at a time.
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("select_group_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // The picker copies selectedGroups into its own list, so nothing here changes until its
        // finish button returns a list.
        SelectGroupDialogFragment dialog = new SelectGroupDialogFragment(selectedGroups);
        dialog.show(ft, "select_group_dialog");
        // The picker reads this listener only when its finish button is clicked, so setting it
        // after show is still in time.
        dialog.setCallBackListener(list -> {
            setSelectedGroups(list);
        });
    }

    private void onPeopleClick(View v) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("select_people_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Follows the group picker's pattern, with its own tag and the people list.
        SelectPeopleDialogFragment dialog = new SelectPeopleDialogFragment(selectedPeople);
        dialog.show(ft, "select_people_dialog");
        dialog.setCallBackListener(list -> {
            setSelectedPeople(list);
        });
    }

    private void onStatusClick(View v) {
        // The popup is a bubble anchored to the status field, and autoPosition with UP_AND_DOWN
        // lets the library place it above or below.
        StatusPopupView statusPopupView = (StatusPopupView) new StatusPopupView(getActivity()).setPosition(BubbleDialog.Position.BOTTOM).setClickedView(statusText);
        // The popup reports a zero-based index, which setStatus turns into the stored one-based
        // status.
        statusPopupView.setClickListener(index -> {
            setStatus(index);
        });
        statusPopupView.autoPosition(Auto.UP_AND_DOWN);
        statusPopupView.calBar(true);
        statusPopupView.setThroughEvent(false, true);
        statusPopupView.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
            return;
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setCancelable(true);

        // Group choices come from the local database: each unit row read through the unit DAO
        // becomes one choice.
        List<Table_Unit> groups = DBManager.getInstance(getActivity().getApplicationContext())
                .getUnitDao()
                .loadAll();

        // Every stored unit is added as unselected, unless the caller passed the list of an
        // earlier search, which holds them already.
        if (selectedGroups.isEmpty()) for (int i = 0; i < groups.size(); i++) {
            selectedGroups.add(new Permission(groups.get(i).getId(), groups.get(i).getTw_name(), false));
        }

        // The people load starts here, before the views exist. Its callback may therefore run
        // before onCreateView has bound them, which the null checks in onSuccess allow for.
        loadGroupsAndUsers();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message_search, container, false);

        // An absent role reads as the default, which matches neither listed value, so full access
        // stays on.
        String role = Hawk.get("role", "");
        if (role.equals("職員") || role.equals("一般會員")) {
            fullAccess = false;
        }

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        searchEdit = v.findViewById(R.id.ed_search);
        groupLabel = v.findViewById(R.id.tv_group);
        groupText = v.findViewById(R.id.ed_group);
        groupIcon = v.findViewById(R.id.iv_group);
        peopleLabel = v.findViewById(R.id.tv_people);
        peopleText = v.findViewById(R.id.ed_people);
        statusText = v.findViewById(R.id.ed_status);
        startDateText = v.findViewById(R.id.ed_start_date);
        endDateText = v.findViewById(R.id.ed_end_date);
        mainLayout = v.findViewById(R.id.main_layout);
        loadingView = v.findViewById(R.id.iv_loading);
        peopleIcon = v.findViewById(R.id.iv_people);
        containerLayout = v.findViewById(R.id.container_layout);
        clearButton = v.findViewById(R.id.tv_clear);
        searchButton = v.findViewById(R.id.tv_search);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The shorter screen side is used so the width is the same in either orientation, and then
        // it is trimmed. With a 1080-pixel short side, a tablet gets 1080 - 324 = 756 and a phone
        // gets 1080 - 108 = 972.
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (StaticMethodPack.isPad(getActivity())) {
            width = width - (int) (width * 0.3f);
        } else {
            width = width - (int) (width * 0.1f);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(params);

        // Removes the default dialog background behind the inflated layout.
        getDialog().getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));

        if (keyword != null) {
            searchEdit.setText(keyword);
        }

        refreshGroupLabel();
        refreshPeopleLabel();

        // A status of 0 leaves the field's hint in place.
        if (status != 0) {
            String[] strings = getActivity().getResources().getStringArray(R.array.message_status);
            statusText.setText(strings[status - 1]);
        }

        if (startDate != null) {
            startDateText.setText(startDate);
        }
        if (endDate != null) {
            endDateText.setText(endDate);
        }

        getDialog().setOnKeyListener((dialog, keyCode, event) -> handleBackKey(dialog, keyCode, event));

        // Users without full access see only the keyword, status and dates, but their group and
        // people lists are still sent with the search as loaded.
        if (!fullAccess) {
            groupLabel.setVisibility(View.GONE);
            groupText.setVisibility(View.GONE);
            groupIcon.setVisibility(View.GONE);

            peopleLabel.setVisibility(View.GONE);
            peopleText.setVisibility(View.GONE);
            peopleIcon.setVisibility(View.GONE);
        }

        bindClickListeners();

        // Tapping the background outside the inputs closes the soft keyboard.
        containerLayout.setOnClickListener(v1 -> hideKeyboard(v1));
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On phones the window is stretched to the whole screen, past the trimmed width of the
        // layout. On tablets the window size is left as the dialog sets it.
        if (getActivity() != null && !StaticMethodPack.isPad(getActivity())) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setLayout(width, height);
            }
        }
    }

    /**
     * Setting a listener is optional; without one, Search only closes the dialog.
     */
    public void setCallBackListener(OnCallBackListener callBackListener) {
        this.listener = callBackListener;
    }

    private void hideKeyboard(View view) {
        HideUtil.hideSoftKeyboard(getActivity());
    }

    private void setSelectedGroups(ArrayList<Permission> selectedGroups) {
        this.selectedGroups = new ArrayList<>();
        this.selectedGroups.addAll(selectedGroups);
        refreshGroupLabel();
    }

    private void onStartDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        startDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
        startDateText.setText(startDate);
    }

    private void showStartDatePicker(View v) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> onStartDateSet(view, year, monthOfYear, dayOfMonth),
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setThemeDark(false);
        dpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
    }

    private void setStatus(int index) {
        // index is zero-based into the same array that onCreateView reads with status - 1. So
        // index 2 is stored as 3 and later shown again as strings[2].
        String[] statusArray = getActivity().getResources().getStringArray(R.array.message_status);
        statusText.setText(statusArray[index]);
        this.status = index + 1;  // stored one-based; 0 means no status chosen
    }

    private void loadGroupsAndUsers() {
        apiParser = new GetCreateApiParser();
        apiParser.setCallBackListener(new GetCreateApiParser.OnCallBackListener() {
            @Override
            public void onSuccess(List<GroupsItem> groups, List<UsersItem> users) {

                // Keyed by user id, so a user found in several groups becomes one choice. HashMap
                // iteration gives the people list no set order.
                Map<Integer, String> map = new HashMap<>();

                for (GroupsItem item : groups) {
                    for (UsersItem user : item.getUsers()) {
                        map.put(user.getId(), user.getName());
                    }
                }

                // An earlier search's list holds the people already.
                if (selectedPeople.isEmpty()) for (Map.Entry entry : map.entrySet()) {
                    selectedPeople.add(new Permission((Integer) entry.getKey(), (String) entry.getValue(), false));
                }
                // The spinner is hidden and the people row shown once the load ends, whether it
                // succeeded or failed. Without full access the row stays hidden.
                if (loadingView != null) loadingView.setVisibility(View.INVISIBLE);
                if (peopleIcon != null && fullAccess) peopleIcon.setVisibility(View.VISIBLE);
                if (peopleText != null && fullAccess) peopleText.setVisibility(View.VISIBLE);
            }

            @Override
            public void failure() {
                // The people picker still shows, without new people, and the user is told.
                onSuccess(new ArrayList<>(), new ArrayList<>());
                if (getActivity() != null) {
                    T.showShort(getActivity().getApplicationContext(), getActivity().getText(R.string.Message_data_loading_error));
                }
            }
        });
        // run starts the request; the result arrives only through the listener set above.
        apiParser.run();
    }

    private void onClearClick(View v) {
        // Resets what is shown and the stored filters but keeps both choice lists, only unmarking
        // them, so the same groups and people remain available in the pickers.
        searchEdit.setText("");
        groupText.setText(getString(R.string.message_post_permission_private_group));
        peopleText.setText(getString(R.string.message_post_permission_private_people));
        statusText.setText(getString(R.string.message_post_permission_private_status));

        for (Permission permission : selectedGroups) {
            permission.setSelect(false);
        }
        for (Permission permission : selectedPeople) {
            permission.setSelect(false);
        }

        startDateText.setText(getString(R.string.message_search_start_select));
        endDateText.setText(getString(R.string.message_search_end_select));

        // Search reads the edit text rather than keyword. The dates become empty strings, so after
        // a clear the listener gets "" rather than null.
        keyword = "";
        startDate = "";
        endDate = "";
        status = 0;
    }

    private void refreshGroupLabel() {
        // The label starts as the no-selection text and is replaced by the first selected name.
        // For three selected items A, B and C it reads A, then the "and" text, " 2 ", then the
        // "thing" text. With one it is just A; with none it is the no-selection text.
        String label = getResources().getString(R.string.message_post_permission_private_no_select);
        int count = 0;
        for (int i = 0; i < selectedGroups.size(); i++) {
            if (selectedGroups.get(i).isSelect()) {
                count++;
                // This comparison is what keeps the first selected name rather than the last.
                if (label.equals(getResources().getString(R.string.message_post_permission_private_no_select))) {
                    label = selectedGroups.get(i).getName();
                }
            }
        }
        if (count > 1) {
            label = label + getResources().getString(R.string.message_post_permission_private_and)
                    + " " + (count - 1) + " " + getResources().getString(R.string.message_post_permission_private_thing);
        }
        groupText.setText(label);
    }

    private void refreshPeopleLabel() {
        // Builds the people label the same way refreshGroupLabel builds the group label.
        String label = getResources().getString(R.string.message_post_permission_private_no_select);
        int count = 0;
        for (int i = 0; i < selectedPeople.size(); i++) {
            if (selectedPeople.get(i).isSelect()) {
                count++;
                if (label.equals(getResources().getString(R.string.message_post_permission_private_no_select))) {
                    label = selectedPeople.get(i).getName();
                }
            }
        }
        if (count > 1) {
            label = label + getResources().getString(R.string.message_post_permission_private_and)
                    + " " + (count - 1) + " " + getResources().getString(R.string.message_post_permission_private_thing);
        }
        peopleText.setText(label);
    }

    public interface OnCallBackListener {
        /**
         * keyword is the edit text as typed, and both lists hold every choice with its selected
         * flag. start and end are year-month-day strings with two-digit month and day; they are
         * null if never set and empty after Clear. status is 0 or one-based.
         */
        void onApiCallBack(String keyword, ArrayList<Permission> selectedGroups, ArrayList<Permission> selectedPeople, String start, String end, int status);
    }
}
