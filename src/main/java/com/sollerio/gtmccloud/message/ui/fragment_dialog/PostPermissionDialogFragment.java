/*
 * Shows a dialog where the user chooses who may see an upload: everyone (public), or chosen groups
 * and people (private). onCreate reads the upload details from the arguments, fills the group list
 * from every local unit with each one marked selected, and starts a remote fetch whose callback
 * builds the people list and reveals the group and people rows. Clicking one of those rows opens a
 * child selection dialog, whose result replaces the matching list and refreshes its summary text.
 * On finish, if a network connection exists, the listener is notified and an UploadFileEvent with
 * the details, both lists and the public flag is posted on the default EventBus, then the dialog
 * closes.
 */
package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sollerio.gtmccloud.message.event.UploadFileEvent;
import com.sollerio.gtmccloud.message.ui.view.SmoothCheckBox;
import com.sollerio.gtmccloud.message.ui.view.StateButton;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.T;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Suppresses the lint check for a fragment with a non-default constructor. The upload details are
 * held in these fields and in the arguments, from which a dialog made again by the system (after a
 * rotation or a restore) takes them.
 */
@SuppressLint("ValidFragment")
public class PostPermissionDialogFragment extends DialogFragment {

    private RelativeLayout layoutPublic, layoutPrivate;
    private SmoothCheckBox checkPublic, checkPrivate;
    private TextView titlePublic, titlePrivate;
    private TextView contentPublic, contentPrivate;
    private RelativeLayout layoutGroup, layoutPeople;
    private ImageView iconGroup, iconPeople;
    private TextView titleGroup, titlePeople;
    private TextView contentGroup, contentPeople;
    /**
     * Kept in a field so the fetch object stays referenced while its request runs; its callback
     * writes selectedPeople and the views.
     */
    private GetCreateApiParser apiParser;
    /**
     * Set to true only by the fetch callback, on success or on failure. Until then the private
     * branch shows the loading indicator instead of the group and people rows.
     */
    private boolean dataLoaded = false;

    /**
     * Starts with every local unit marked selected. When the group dialog returns, the list is
     * replaced by a copy of its result, and it is posted as is on finish.
     */
    ArrayList<Permission> selectedGroups = new ArrayList<>();
    /**
     * Filled by the fetch callback with one entry per distinct user id, none marked selected. When
     * the people dialog returns, the list is replaced by a copy of its result.
     */
    ArrayList<Permission> selectedPeople = new ArrayList<>();

    StateButton backButton, finishButton;
    RelativeLayout mainLayout;

    SpinKitView loadingView;

    /**
     * Optional. It is called on finish just before the upload event is posted, and only after the
     * network check passes.
     */
    private PostPermissionDialogFragment.OnCallBackListener callBackListener;


    //目前準備要上傳的檔案基本資料
    private String subject;
    private String message;
    private ArrayList<String> filePaths;   //紀錄已新增的檔案路徑


    /**
     * The system uses this constructor when it recreates the dialog. onCreate then reads the
     * details from the arguments, so the arguments must already have been set by the
     * three-argument constructor.
     */
    public PostPermissionDialogFragment(){
    }

    public PostPermissionDialogFragment(String subject, String message,ArrayList<String> filePaths){
        this.subject=subject;
        this.message=message;
        this.filePaths=filePaths;
        // The keys written here must match the ones onCreate reads. onCreate reads them
        // unconditionally and overwrites the fields.
        Bundle args = new Bundle();
        args.putString("fileName", subject);
        args.putString("fileDescription", message);
        args.putStringArrayList("filePaths", filePaths);
        setArguments(args);
    }

    //定義返回鍵監聽事件
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        //攔截返回鍵要執行的邏輯
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            //點返回鍵就dismissDialog
            dismiss();
            // Only the key-up of Back is handled, so a single press dismisses once. Returning true
            // consumes it so the default cancel handling does not also run.
            return true;
        } else {
            // The key-down of Back and every other key fall through to the dialog's normal
            // handling.
            return false;
        }
    }

    //選擇不公開
    private void selectPrivate(View view){
        // Both checkboxes are driven only from here and from selectPublic. The chosen row is made
        // unclickable, so clicking it again does nothing, and the other row stays clickable so the
        // user can switch back.
        checkPrivate.setChecked(true, true);
        checkPublic.setChecked(false);

        layoutPrivate.setClickable(false);
        layoutPublic.setClickable(true);

        // setBackgroundColor takes ARGB. The alpha byte of 0xFFFFFF is zero, so the unchosen row
        // gets a fully transparent background, while 0x44 gives the chosen row a faint tint.
        layoutPublic.setBackgroundColor(0xFFFFFF);
        layoutPrivate.setBackgroundColor(0x446495ED);


        // Before the fetch finishes there are no people to pick yet, so the spinner is shown in
        // place of the rows. The fetch callback then hides it and shows the rows if private is
        // still checked.
        if (dataLoaded) {
            layoutGroup.setVisibility(View.VISIBLE);
            layoutPeople.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }

        // The checkboxes stay unclickable, so taps reach the row's click listener and both boxes
        // stay in step.
        checkPublic.setClickable(false);
        checkPrivate.setClickable(false);
    }

    //開啟selectGroupDialog
    private void openGroupDialog(View view) {
        // Any earlier instance under the same tag is removed in the same transaction that shows
        // the new one, so only one group dialog is attached under that tag.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("select_group_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // The child dialog receives the current list, and its result comes back through
        // setSelectedGroups.
        SelectGroupDialogFragment dlg = new SelectGroupDialogFragment(selectedGroups);
        dlg.show(ft, "select_group_dialog");
        dlg.setCallBackListener(list -> setSelectedGroups(list));
    }

    //開啟selectPeopleDialog
    private void openPeopleDialog(View view) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("select_people_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Works like openGroupDialog, but uses its own tag and the people list.
        SelectPeopleDialogFragment dlg = new SelectPeopleDialogFragment(selectedPeople);
        dlg.show(ft, "select_people_dialog");
        dlg.setCallBackListener(list -> setSelectedPeople(list));
    }

    //點選上一頁->關閉Dialog
    private void onBackClick(View v) {
        dismiss();
    }

    //點選結束上傳->帶入檔案基本資料+檔案清單+群組+公開性
    private void onFinishClick(View view) {

        // Without a connection, the user gets a toast and the dialog stays open with its
        // selections intact. No listener call and no event happen.
        if (!StaticMethodPack.isNetworkConnecting(getActivity())) {

            T.showShort(getActivity().getApplicationContext()
                    , getActivity().getText(R.string.Message_please_connect_to_internet));
            return;
        }

        if(callBackListener != null){
            callBackListener.onApiCallBack();
        }

        // Both lists are passed even when public is checked; the receiver gets the public flag
        // alongside them to tell the two cases apart.
        postUploadEvent(subject, message,filePaths,selectedGroups,selectedPeople);

        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, which holds when the three-argument constructor
        // was used or when the system restores the arguments on recreation.
        subject = getArguments().getString("fileName");
        message = getArguments().getString("fileDescription");
        filePaths = getArguments().getStringArrayList("filePaths");

        //去除標題欄
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Tapping outside the dialog or pressing Back can close it; the key listener set in
        // onCreateView also dismisses on Back.
        setCancelable(true);

        //初始群組為全選
        List<Table_Unit> units = DBManager.getInstance(getActivity().getApplicationContext()).getUnitDao().loadAll();
        // Each unit becomes a group permission that setSelect(true) marks as chosen, so by default
        // the post goes to every group until the user narrows it.
        for (Table_Unit unit : units) {
            Permission permission = new Permission(unit.getId(), unit.getTw_name(), false);
            permission.setSelect(true);
            selectedGroups.add(permission);
        }

        //載入GetCreateData
        loadGetCreateData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreate has already run at this point, so selectedGroups is filled, but the fetch may
        // or may not have finished.
        View view = inflater.inflate(R.layout.fragment_message_dialog_select_permission, container, false);

        loadingView = view.findViewById(R.id.iv_loading);
        mainLayout = view.findViewById(R.id.main_layout);
        backButton = view.findViewById(R.id.tv_back);
        finishButton = view.findViewById(R.id.tv_finish);

        //背景設為透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Sets the dialog width to half of the screen's smaller side. For example, on a 1080x1920
        // display the smaller side is 1080, padding is 540, and the width is 1080 - 540 = 540 px.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int smallerDimension = Math.min(dm.widthPixels, dm.heightPixels);
        int padding = (int) (smallerDimension * 0.5f);   //設定50%padding
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(smallerDimension - padding, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(param);

        //設置返回鍵監聽事件
        getDialog().setOnKeyListener((dialog, keyCode, event) -> onDialogKey(dialog, keyCode, event));

        layoutPublic = view.findViewById(R.id.layout_public);
        layoutPrivate = view.findViewById(R.id.layout_private);

        // The public and private rows reuse the same child ids, so each lookup is scoped to its
        // row's layout rather than the whole view.
        titlePublic = layoutPublic.findViewById(R.id.tv_title);
        titlePrivate = layoutPrivate.findViewById(R.id.tv_title);

        contentPublic = layoutPublic.findViewById(R.id.tv_content);
        contentPrivate = layoutPrivate.findViewById(R.id.tv_content);

        checkPublic = layoutPublic.findViewById(R.id.checkbox);
        checkPrivate = layoutPrivate.findViewById(R.id.checkbox);

        layoutGroup = view.findViewById(R.id.layout_group);
        layoutPeople = view.findViewById(R.id.layout_people);

        titleGroup = layoutGroup.findViewById(R.id.tv_title);
        titlePeople = layoutPeople.findViewById(R.id.tv_title);

        contentGroup = layoutGroup.findViewById(R.id.tv_content);
        contentPeople = layoutPeople.findViewById(R.id.tv_content);

        iconGroup = layoutGroup.findViewById(R.id.icon);
        iconPeople = layoutPeople.findViewById(R.id.icon);

        // initTexts checks the public box. The lines after it then set private as the initial
        // choice, so this call has to come first or its value would win.
        initTexts();
        bindClickListeners();

        // Starts in the private state, matching selectPrivate, except that row visibility is left
        // to the layout and the fetch callback.
        checkPrivate.setChecked(true, true);
        checkPublic.setChecked(false);

        layoutPrivate.setClickable(false);
        layoutPublic.setClickable(true);

        //初始顏色
        layoutPublic.setBackgroundColor(0xFFFFFF);
        layoutPrivate.setBackgroundColor(0x446495ED);

        checkPublic.setClickable(false);
        checkPrivate.setClickable(false);
        return view;
    }

    public void setCallBackListener(OnCallBackListener callBackListener){
        this.callBackListener=callBackListener;
    }

    public interface OnCallBackListener {
        void onApiCallBack();
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(view -> onBackClick(view));
        finishButton.setOnClickListener(view -> onFinishClick(view));
    }

    private void initTexts() {
        titlePublic.setText(getResources().getString(R.string.message_post_permission_public));
        contentPublic.setText(getResources().getString(R.string.message_post_permission_public_content));

        titlePrivate.setText(getResources().getString(R.string.message_post_permission_private));
        contentPrivate.setText(getResources().getString(R.string.message_post_permission_private_content));

        checkPublic.setClickable(false);
        checkPrivate.setClickable(false);

        titleGroup.setText(getResources().getString(R.string.message_post_permission_private_group));
        titlePeople.setText(getResources().getString(R.string.message_post_permission_private_people));

        contentGroup.setText(getResources().getString(R.string.message_post_permission_private_no_select));
        contentPeople.setText(getResources().getString(R.string.message_post_permission_private_no_select));

        iconGroup.setImageResource(R.drawable.ic_message_man_user);
        iconPeople.setImageResource(R.drawable.ic_message_multiple_users_silhouette);

        layoutPublic.setOnClickListener(view -> selectPublic(view));
        layoutPrivate.setOnClickListener(view -> selectPrivate(view));

        // Overridden by the checkbox lines in onCreateView that run right after initTexts returns.
        checkPublic.setChecked(true);

        layoutGroup.setOnClickListener(view -> openGroupDialog(view));
        layoutPeople.setOnClickListener(view -> openPeopleDialog(view));

        // Only the group summary is filled here, from the preloaded units. The people summary
        // keeps the no-select text until a people selection comes back.
        updateGroupSummary();
    }

    private void updatePeopleSummary() {
        int selectCount = 0;

        // Builds the same "first name + and N more" text as updateGroupSummary, but from the
        // people list and into the people row.
        String summary = getResources().getString(R.string.message_post_permission_private_no_select);

        for (int i = 0; i < selectedPeople.size(); i++) {
            if (selectedPeople.get(i).isSelect()) {
                selectCount++;
                // The no-select text works as a marker: only the first selected name replaces it,
                // and later selections only raise the count.
                if (summary.equals(getResources().getString(R.string.message_post_permission_private_no_select))) {
                    summary = selectedPeople.get(i).getName();
                }
            }
        }
        // Only shown when more than one entry is selected.
        if (selectCount > 1) {
            summary += getResources().getString(R.string.message_post_permission_private_and) + " " + (selectCount - 1) + " " + getResources().getString(R.string.message_post_permission_private_thing);
        }

        contentPeople.setText(summary);
    }

    private void loadGetCreateData() {

        apiParser = new GetCreateApiParser();
        apiParser.setCallBackListener(new GetCreateApiParser.OnCallBackListener() {
            @Override
            public void onSuccess(List<GroupsItem> groups, List<UsersItem> users) {

                // Keyed by user id, so a user who belongs to several groups is added once, and the
                // TreeMap keeps the resulting list in ascending id order. A later group's name for
                // the same id overwrites an earlier one.
                Map<Integer, String> peopleMap = new TreeMap<>();
                for (GroupsItem item : groups) {
                    // Only groups whose getAppPublic() is 0 contribute their users.
                    if (item.getAppPublic() == 0) {
                        List<UsersItem> people = item.getUsers();
                        for (UsersItem people_item : people) {
                            peopleMap.put(people_item.getId(), people_item.getName());
                        }
                    }
                }

                // Adds to the list that already exists instead of replacing it; the people dialog
                // has not yet been able to replace it at this point.
                Iterator<Map.Entry<Integer, String>> iterator = peopleMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, String> entry = iterator.next();
                    int key = entry.getKey();
                    String value = entry.getValue();
                    selectedPeople.add(new Permission(key, value, false));
                }

                // Read by selectPrivate and selectPublic to choose between the group and people
                // rows and the loading indicator.
                dataLoaded = true;

                // The callback can arrive before onCreateView has created the views. In that case
                // the visibility steps are skipped, and the null checks prevent a crash.
                if(checkPrivate != null) {
                    if (checkPrivate.isChecked()) {
                        layoutGroup.setVisibility(View.VISIBLE);
                        layoutPeople.setVisibility(View.VISIBLE);
                    }
                }

                // INVISIBLE keeps the spinner's space in the layout.
                if (loadingView != null) loadingView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void failure() {
                // The rows still show, with the local groups and no people, and the user is told.
                onSuccess(new ArrayList<>(), new ArrayList<>());
                // The fragment may already be detached when the failure arrives, so the toast is
                // skipped if there is no activity.
                if (getActivity() != null) {
                    T.showShort(getActivity().getApplicationContext(), getActivity().getText(R.string.Message_data_loading_error));
                }
            }
        });

        // Starts the request. The results arrive through the listener set above, which writes
        // selectedPeople and dataLoaded.
        apiParser.run();
    }

    private void setSelectedPeople(ArrayList<Permission> peoples) {
        // A fresh list is made and filled with the returned entries, so selectedPeople never
        // refers to the list object the people dialog handed back.
        selectedPeople = new ArrayList<>();
        selectedPeople.addAll(peoples);
        updatePeopleSummary();
    }

    private void updateGroupSummary() {
        int selectCount = 0;

        String summary = getResources().getString(R.string.message_post_permission_private_no_select);

        for (int i = 0; i < selectedGroups.size(); i++) {
            if (selectedGroups.get(i).isSelect()) {
                selectCount++;
                // summary starts as the no-select text, which the first selected name replaces.
                if (summary.equals(getResources().getString(R.string.message_post_permission_private_no_select))) {
                    summary = selectedGroups.get(i).getName();
                }
            }
        }

        // For example, with groups A, B and C selected, the count is 3 and the text becomes "A",
        // then the "and" string, " 2 ", then the "thing" string.
        if (selectCount > 1) {
            summary += getResources().getString(R.string.message_post_permission_private_and) + " " + (selectCount - 1) + " " + getResources().getString(R.string.message_post_permission_private_thing);
        }

        contentGroup.setText(summary);
    }

    //選擇公開可見
    private void selectPublic(View view) {
        // Mirrors selectPrivate, with the roles of the two rows swapped.
        checkPublic.setChecked(true, true);
        checkPrivate.setChecked(false);

        layoutPublic.setClickable(false);
        layoutPrivate.setClickable(true);

        layoutPublic.setBackgroundColor(0x446495ED);
        layoutPrivate.setBackgroundColor(0xFFFFFF);

        // Once loaded, the rows are hidden but keep their space. Before loading, the spinner is
        // hidden, and the fetch callback then leaves the rows alone because private is unchecked.
        if (dataLoaded) {
            layoutGroup.setVisibility(View.INVISIBLE);
            layoutPeople.setVisibility(View.INVISIBLE);
        } else {
            loadingView.setVisibility(View.INVISIBLE);
        }

        checkPublic.setClickable(false);
        checkPrivate.setClickable(false);
    }

    private void setSelectedGroups(ArrayList<Permission> groups) {
        // Copies the returned entries into a new list, like setSelectedPeople, then redraws the
        // group summary.
        selectedGroups = new ArrayList<>();
        selectedGroups.addAll(groups);
        updateGroupSummary();
    }

    /**
     * The public flag is read from the checkbox at posting time, so it reflects the last row the
     * user chose.
     */
    private void postUploadEvent(String subject, String message, ArrayList<String> filePaths,ArrayList<Permission> selectedGroups,ArrayList<Permission> selectedPeople){
        //checkPublic.isChecked是否公開 
        EventBus.getDefault().post(new UploadFileEvent(subject, message, filePaths, selectedGroups,selectedPeople,checkPublic.isChecked()));
    }
}
