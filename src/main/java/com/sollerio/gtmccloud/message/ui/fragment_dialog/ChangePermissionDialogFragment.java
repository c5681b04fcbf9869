/*
 * Shows a dialog that switches a comment between a public and a private audience and, for private,
 * lets the user pick groups and people, then posts the change. onCreate reads the comment id and
 * fills the group list from the local unit table. It then requests groups with their users; that
 * callback builds the people list and only then fetches the comment to mark its current groups and
 * users. onCreateView binds the option rows and starts in the private state, with a spinner
 * standing in until dataLoaded is set. The group and people rows open child selection dialogs
 * whose results replace the lists, and finish sends the id, both lists and the public flag.
 */
package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.sollerio.gtmccloud.message.api.Bean.GetComment.CommentBean;
import com.sollerio.gtmccloud.message.api.Bean.GetCreate.GroupsItem;
import com.sollerio.gtmccloud.message.api.Bean.GetCreate.UsersItem;
import com.sollerio.gtmccloud.message.api.Parser.GetCommentApiParser;
import com.sollerio.gtmccloud.message.api.Parser.GetCreateApiParser;
import com.sollerio.gtmccloud.message.api.Parser.PostChangePermissionApiParser;
import com.sollerio.gtmccloud.message.entity.Permission;
import com.sollerio.gtmccloud.message.module.PromptDialog.PromptDialog;
import com.sollerio.gtmccloud.message.ui.view.SmoothCheckBox;
import com.sollerio.gtmccloud.message.ui.view.StateButton;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the two selection lists as shared state. The load callbacks mark entries in them, the
 * child dialogs replace them, and submitChange reads them, so each of these steps works on
 * whatever list object is current at that moment.
 */
@SuppressLint("ValidFragment")
public class ChangePermissionDialogFragment extends DialogFragment {
    /**
     * Callback type taking a list of Permission; setCallBackListener accepts one but keeps no
     * reference to it.
     */
    public interface OnCallBackListener {
        void onApiCallBack(ArrayList<Permission> permissions);
    }
    /**
     * Set only after the comment's current audience has been applied. Until then, choosing private
     * shows the spinner instead of the group and people rows.
     */
    private boolean dataLoaded = false;
    StateButton backButton;
    StateButton finishButton;
    SpinKitView loadingView;
    /**
     * Filled in onCreate with one unselected entry per local unit row, so its order follows the
     * table's loadAll order.
     */
    ArrayList<Permission> groupPermissions = new ArrayList<>();
    /**
     * Filled from the create API response, one entry per distinct user id in ascending id order,
     * all unselected until the comment is loaded.
     */
    ArrayList<Permission> peoplePermissions = new ArrayList<>();
    /**
     * Id of the comment whose permission is being changed; it is sent as a string to both the
     * comment request and the change request.
     */
    int commentId;
    /**
     * For the system, which makes the dialog again after a rotation or a restore; commentId then
     * comes from the arguments in onCreate.
     */
    public ChangePermissionDialogFragment(){
    }
    /**
     * Puts the id into the arguments as well as the field, because onCreate overwrites commentId
     * from the arguments and a recreated instance only has those.
     */
    public ChangePermissionDialogFragment(int commentId){
        this.commentId = commentId;
        Bundle args = new Bundle();
        args.putInt("commentId", commentId);
        setArguments(args);
    }

    /**
     * Consumes only the key-up of Back and dismisses on it; the key-down and all other keys return
     * false, so the dialog's default handling still sees them.
     */
    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            dismiss();
            return true;
        } else {
            return false;
        }
    }

    private RelativeLayout publicLayout;
    private TextView publicTitle;
    private TextView publicContent;
    private SmoothCheckBox publicCheckBox;

    private RelativeLayout privateLayout;
    private TextView privateTitle;
    private TextView privateContent;
    private SmoothCheckBox privateCheckBox;

    /**
     * Sets the row texts and icons and wires the click handlers. Both checkboxes are made
     * unclickable, so a choice can only be changed by tapping the row, which routes through
     * selectPublic or selectPrivate.
     */
    private void setupViews() {
        publicTitle.setText(getResources().getString(R.string.message_post_permission_public));
        publicContent.setText(getResources().getString(R.string.message_post_permission_public_content));
        privateTitle.setText(getResources().getString(R.string.message_post_permission_private));
        privateContent.setText(getResources().getString(R.string.message_post_permission_private_content));
        publicCheckBox.setClickable(false);
        privateCheckBox.setClickable(false);
        groupTitle.setText(getResources().getString(R.string.message_post_permission_private_group));
        peopleTitle.setText(getResources().getString(R.string.message_post_permission_private_people));
        groupContent.setText(getResources().getString(R.string.message_post_permission_private_no_select));
        peopleContent.setText(getResources().getString(R.string.message_post_permission_private_no_select));
        groupIcon.setImageResource(R.drawable.ic_message_man_user);
        peopleIcon.setImageResource(R.drawable.ic_message_multiple_users_silhouette);
        // The handler reads the row's state at click time, so tapping the row that is already
        // selected does nothing, because the select methods make the chosen row unclickable.
        publicLayout.setOnClickListener((View view)->ChangePermissionDialogFragment.this.selectPublic(view));
        privateLayout.setOnClickListener((View view)->ChangePermissionDialogFragment.this.selectPrivate(view));
        publicCheckBox.setChecked(true);
        groupLayout.setOnClickListener((View view)->ChangePermissionDialogFragment.this.showGroupDialog(view));
        peopleLayout.setOnClickListener((View view)->ChangePermissionDialogFragment.this.showPeopleDialog(view));
    }
    /**
     * Opens the group picker on the current groupPermissions list; the picker's result replaces
     * that list through updateGroupSelection.
     */
    private void showGroupDialog(View v){
        FragmentTransaction groupFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment groupPrev = getActivity().getSupportFragmentManager().findFragmentByTag("select_group_dialog");
        // Removes any earlier picker with the same tag in the same transaction, so repeated taps
        // leave at most one group picker under "select_group_dialog".
        if (groupPrev != null) {
            groupFragmentTransaction.remove(groupPrev);
        }
        SelectGroupDialogFragment group = new SelectGroupDialogFragment(groupPermissions);
        group.show(groupFragmentTransaction,"select_group_dialog");
        // The listener is attached after show has been called with the transaction, so the result
        // path depends on the picker calling it later.
        group.setCallBackListener((ArrayList<Permission> groups)->updateGroupSelection(groups));
    }
    /**
     * Same flow as showGroupDialog, using peoplePermissions, the "select_people_dialog" tag and
     * updatePeopleSelection.
     */
    private void showPeopleDialog(View v){
        FragmentTransaction peopleFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment peoplePrev = getActivity().getSupportFragmentManager().findFragmentByTag("select_people_dialog");
        if (peoplePrev != null) {
            peopleFragmentTransaction.remove(peoplePrev);
        }
        SelectPeopleDialogFragment people = new SelectPeopleDialogFragment(peoplePermissions);
        people.show(peopleFragmentTransaction,"select_people_dialog");
        people.setCallBackListener((ArrayList<Permission> peoples)->updatePeopleSelection(peoples));
    }
    private void onBackClicked(View v) {
        ChangePermissionDialogFragment.this.dismiss();
    }
    private void setupButtons() {
        backButton.setOnClickListener(this::onBackClicked);
        finishButton.setOnClickListener(this::submitChange);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the id from the arguments, which both constructors path through; the no-argument
        // constructor leaves commentId at zero unless arguments were restored.
        commentId = getArguments().getInt("commentId");
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setCancelable(true);
        // Builds the group choices synchronously from the local database before any network call,
        // so groupPermissions is complete by the time loadComment marks selected group ids.
        for (Table_Unit unit : DBManager.getInstance(getActivity().getApplicationContext()).getUnitDao().loadAll()) {
            Permission permission = new Permission(unit.getId(), unit.getTw_name(),false);
            groupPermissions.add(permission);
        }

        // Starts the two-step load: groups with users first, then the comment itself.
        loadGroupsAndUsers();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_dialog_select_permission, container, false);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setOnKeyListener((DialogInterface dialogInterface, int keyCode, KeyEvent event) -> ChangePermissionDialogFragment.this.onDialogKey(dialogInterface, keyCode, event));
        loadingView = view.findViewById(R.id.iv_loading);
        backButton = view.findViewById(R.id.tv_back);
        finishButton = view.findViewById(R.id.tv_finish);
        loadingView = view.findViewById(R.id.iv_loading);

        publicLayout = view.findViewById(R.id.layout_public);
        privateLayout = view.findViewById(R.id.layout_private);
        publicTitle = publicLayout.findViewById(R.id.tv_title);
        privateTitle = privateLayout.findViewById(R.id.tv_title);
        publicContent = publicLayout.findViewById(R.id.tv_content);
        privateContent = privateLayout.findViewById(R.id.tv_content);
        publicCheckBox = publicLayout.findViewById(R.id.checkbox);
        privateCheckBox = privateLayout.findViewById(R.id.checkbox);

        groupLayout = view.findViewById(R.id.layout_group);
        peopleLayout = view.findViewById(R.id.layout_people);
        groupTitle = groupLayout.findViewById(R.id.tv_title);
        peopleTitle = peopleLayout.findViewById(R.id.tv_title);
        groupContent = groupLayout.findViewById(R.id.tv_content);
        peopleContent = peopleLayout.findViewById(R.id.tv_content);
        groupIcon = groupLayout.findViewById(R.id.icon);
        peopleIcon = peopleLayout.findViewById(R.id.icon);

        setupViews();
        setupButtons();
        // Overrides the public default that setupViews just applied, so the dialog opens in the
        // private state. This is the same state selectPrivate sets, except the group and people
        // rows keep whatever visibility the layout gives them until loading ends.
        privateCheckBox.setChecked(true, true);
        publicCheckBox.setChecked(false);
        privateLayout.setClickable(false);
        publicLayout.setClickable(true);
        // 0xFFFFFF has a zero alpha byte, so the unselected row is fully transparent; 0x446495ED
        // is the translucent highlight marking the chosen row.
        publicLayout.setBackgroundColor(0xFFFFFF);
        privateLayout.setBackgroundColor(0x446495ED);
        publicCheckBox.setClickable(false);
        privateCheckBox.setClickable(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null before loadComment has run, which happens only after the create request succeeds;
        // only the comment request is cancelled here.
        if(commentParser!=null){
            commentParser.cancel();
        }
    }
    //====================對話框寬度調整=================
    @Override
    public void onStart() {
        super.onStart();
        if(getActivity()!=null){
            // On phones the dialog is stretched to fill the screen; on tablets it keeps the size
            // the window would otherwise have.
            if(!StaticMethodPack.isPad(getActivity())){
                Dialog dialog = getDialog();
                if(dialog!=null) {
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
        }
    }
    GetCommentApiParser commentParser;
    GetCreateApiParser createParser;
    /**
     * First network step; it has to succeed before the comment is requested, since marking the
     * comment's users needs peoplePermissions.
     */
    private void loadGroupsAndUsers(){
        createParser = new GetCreateApiParser();
        createParser.setCallBackListener(new GetCreateApiParser.OnCallBackListener() {
            @Override
            public void onSuccess(List<GroupsItem> groups,List<UsersItem> users) {
                // Users listed under several groups collapse to one entry per id, and a later
                // group's name overwrites an earlier one. For example, user 7 in groups A and B
                // becomes a single Permission, and the TreeMap yields entries sorted by ascending
                // id.
                TreeMap<Integer,String> map = new TreeMap<>();
                for(GroupsItem group:groups){

                    List<UsersItem> userList = group.getUsers();
                    for(UsersItem user:userList){

                        map.put(user.getId(),user.getName());
                    }

                }
                for(Map.Entry<Integer,String> userSet:map.entrySet()){
                    Permission permission = new Permission(userSet.getKey(),userSet.getValue(),false);
                    peoplePermissions.add(permission);
                }
                // Runs only after people are built, because marking the comment's current users
                // needs peoplePermissions filled. If this call fails, the comment is never loaded.
                loadComment(commentId+"");
            }

            @Override
            public void failure() {
                loadFailed();
            }
        });
        createParser.run();
    }
    /**
     * Mirror of selectPrivate. Choosing public hides the group and people rows once data is
     * loaded, or hides the spinner while loading is still in progress.
     */
    private void selectPublic(View v){
        publicCheckBox.setChecked(true, true);
        privateCheckBox.setChecked(false);
        publicLayout.setClickable(false);
        privateLayout.setClickable(true);
        publicLayout.setBackgroundColor(0x446495ED);
        privateLayout.setBackgroundColor(0xFFFFFF);
        if(dataLoaded) {
            groupLayout.setVisibility(View.INVISIBLE);
            peopleLayout.setVisibility(View.INVISIBLE);
        }else{
            loadingView.setVisibility(View.INVISIBLE);
        }
        publicCheckBox.setClickable(false);
        privateCheckBox.setClickable(false);
    }
    /**
     * Needs a connection and does nothing else without one. The public flag comes from
     * publicCheckBox, and both lists are sent as they stand whichever option is chosen.
     */
    private void submitChange(View v){
        if(!StaticMethodPack.isNetworkConnecting(getActivity())){
            T.showShort(getActivity().getApplicationContext(),getActivity().getText(R.string.Message_please_connect_to_internet));
            return;
        }
        // Hides the dialog's content so that only the loading prompt is visible while the request
        // runs; the dialog is dismissed in both callbacks.
        hideWindowContent();
        PromptDialog promptDialog = new PromptDialog(getActivity());
        promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(2000);
        promptDialog.showLoading(getActivity().getResources().getString(R.string.message_post_permission_change));
        // The success and fail callbacks check getActivity before touching resources, because the
        // request can finish after the fragment has been detached.
        new PostChangePermissionApiParser(commentId+"", groupPermissions, peoplePermissions, publicCheckBox.isChecked(), new PostChangePermissionApiParser.RequestCallBack() {
            @Override
            public void fail() {
                if(getActivity()!=null) {
                    if (promptDialog != null) {
                        promptDialog.showError(getActivity().getResources().getString(R.string.message_fail));
                        dismiss();
                    }
                }
            }
            @Override
            public void success() {
                if(getActivity()!=null) {
                    if (promptDialog != null) {
                        promptDialog.showSuccess(getActivity().getResources().getString(R.string.message_post_permission_success));
                        dismiss();
                    }
                }
            }
        }).run();
    }
    private RelativeLayout groupLayout;
    private RelativeLayout peopleLayout;

    private TextView groupTitle;
    private TextView peopleTitle;
    private TextView groupContent;
    private TextView peopleContent;
    private ImageView groupIcon;
    private ImageView peopleIcon;
    /**
     * Builds the group row text. The label stays if nothing is picked; otherwise it becomes the
     * first selected name, plus "and N-1" with a suffix when more are picked. For example, A, B
     * and C selected gives "A", the and-string, " 2 ", then the thing-string.
     */
    private void refreshGroupSummary(){
        int count = 0;
        String text = getActivity().getResources().getString(R.string.message_post_permission_private_group);
        for(int i=0;i<groupPermissions.size();i++){
            if(groupPermissions.get(i).isSelect()){
                count++;
                // Still holding the label means no name has been taken yet, so only the first
                // selected entry sets the text.
                if(text.equals(getResources().getString(R.string.message_post_permission_private_group))){
                    text = groupPermissions.get(i).getName();
                }
            }
        }
        if(count>1) {
            text = text+getResources().getString(R.string.message_post_permission_private_and)+" "+(count-1)+" "+getResources().getString(R.string.message_post_permission_private_thing);
        }
        groupContent.setText(text);
    }
    /**
     * Same summary rule as refreshGroupSummary, applied to peoplePermissions with the people
     * label.
     */
    private void refreshPeopleSummary(){
        int count = 0;
        String text = getActivity().getResources().getString(R.string.message_post_permission_private_people);
        for(int i=0;i<peoplePermissions.size();i++){
            if(peoplePermissions.get(i).isSelect()){
                count++;
                if(text.equals(getResources().getString(R.string.message_post_permission_private_people))){
                    text = peoplePermissions.get(i).getName();
                }
            }
        }
        if(count>1) {
            text = text+getResources().getString(R.string.message_post_permission_private_and)+" "+(count-1)+" "+getResources().getString(R.string.message_post_permission_private_thing);
        }
        peopleContent.setText(text);
    }

    /**
     * Swaps in a fresh list holding the picker's entries, so later reads and the next picker use
     * the user's new choice rather than the old list.
     */
    private void updateGroupSelection(ArrayList<Permission> newPermissions){
        groupPermissions = new ArrayList<>();
        groupPermissions.addAll(newPermissions);
        refreshGroupSummary();
    }
    private void updatePeopleSelection(ArrayList<Permission> newPermissions){
        peoplePermissions = new ArrayList<>();
        peoplePermissions.addAll(newPermissions);
        refreshPeopleSummary();
    }
    /**
     * Second network step. It marks the comment's current groups and users in the existing lists,
     * then refreshes the summaries and ends the loading state.
     */
    private void loadComment(String id){
        commentParser = new GetCommentApiParser(getActivity(),id);
        commentParser.setCallBackListener(new GetCommentApiParser.OnCallBackListener() {
            @Override
            public void onSuccess(CommentBean bean, List<Integer> groupIds, List<Integer> userIds) {
                if(getActivity()==null){
                    return;
                }
                int gid;
                // Every entry whose id matches is marked. Ids that are missing from the local
                // groups, or from the users returned by the create request, are skipped without
                // notice.
                for(Integer groupId:groupIds){
                    gid = groupId;
                    for(Permission group:groupPermissions){
                        if(group.getId()==gid){
                            group.setSelect(true);
                        }
                    }
                }
                int uid;
                for(Integer userId:userIds){
                    uid = userId;
                    for(Permission user:peoplePermissions){
                        if(user.getId()==uid){
                            user.setSelect(true);
                        }
                    }
                }
                if(getActivity()==null){
                    return;
                }
                refreshGroupSummary();
                refreshPeopleSummary();
                dataLoaded = true;
                // Shows the rows only if private is still the chosen option; if the user switched
                // to public during loading, they stay hidden until private is chosen again.
                if(privateCheckBox!=null && privateCheckBox.isChecked()) {
                    groupLayout.setVisibility(View.VISIBLE);
                    peopleLayout.setVisibility(View.VISIBLE);
                }

                if(loadingView!=null) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }
            // The comment no longer exists, so the user is told and the dialog closes instead of
            // editing a missing comment.
            @Override
            public void delete() {
                if(!getActivity().isFinishing()){
                    T.showShort(getActivity(),getActivity().getResources().getString(R.string.message_comment_alread_delete));
                    dismiss();
                }
            }
            @Override
            public void failure() {
                loadFailed();
            }
        });
        commentParser.run();
    }
    /**
     * Without the current audience a change could not be made right, so the user is told and the
     * dialog closes.
     */
    private void loadFailed(){
        if(getActivity()!=null){
            T.showShort(getActivity(),getActivity().getResources().getString(R.string.Message_data_loading_error));
            dismiss();
        }
    }
    /**
     * Makes private the single active choice. It shows the group and people rows when data is
     * ready; otherwise it shows the spinner, which the comment callback hides later.
     */
    private void selectPrivate(View v){
        privateCheckBox.setChecked(true, true);
        publicCheckBox.setChecked(false);
        privateLayout.setClickable(false);
        publicLayout.setClickable(true);
        publicLayout.setBackgroundColor(0xFFFFFF);
        privateLayout.setBackgroundColor(0x446495ED);
        if(dataLoaded) {
            groupLayout.setVisibility(View.VISIBLE);
            peopleLayout.setVisibility(View.VISIBLE);
        }else{
            loadingView.setVisibility(View.VISIBLE);
        }
        publicCheckBox.setClickable(false);
        privateCheckBox.setClickable(false);
    }
    public void setCallBackListener(ChangePermissionDialogFragment.OnCallBackListener listener) {

    }
    /**
     * Hides the whole window content rather than dismissing, so the PromptDialog can show progress
     * while the request is in flight.
     */
    private void hideWindowContent() {
        if(getDialog().getWindow().getDecorView()!=null) {
            getDialog().getWindow().getDecorView().setVisibility(View.INVISIBLE);
        }
    }
}
