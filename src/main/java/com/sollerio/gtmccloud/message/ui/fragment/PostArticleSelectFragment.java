/*
 * Lets the user choose who can see a new post, public or private, and then hands the post to an
 * upload event. Choosing private shows two rows, groups and people, and each row opens
 * PostArticleSelectContentFragment for a result that replaces its list and summary text. Groups
 * come from the local unit table and all start selected. People come from a network load started
 * in onCreate and start unselected. The load can finish before or after the views exist, and
 * groupsLoaded decides whether the private choice shows those rows or the spinner. Submit checks
 * the network, posts an UploadFileEvent on EventBus with both lists and the public flag, and pops
 * back to HomeFragment.
 */
package com.sollerio.gtmccloud.message.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.ybq.android.spinkit.SpinKitView;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Unit;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.api.Bean.GetCreate.GroupsItem;
import com.sollerio.gtmccloud.message.api.Bean.GetCreate.UsersItem;
import com.sollerio.gtmccloud.message.api.Parser.GetCreateApiParser;
import com.sollerio.gtmccloud.message.base.BaseSwipeBackFragment;
import com.sollerio.gtmccloud.message.entity.Permission;
import com.sollerio.gtmccloud.message.event.UploadFileEvent;
import com.sollerio.gtmccloud.message.ui.view.SmoothCheckBox;
import com.sollerio.gtmccloud.message.ui.view.StateButton;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class PostArticleSelectFragment extends BaseSwipeBackFragment {
    /**
     * These codes go both to the content fragment, which treats only 100 as a group list, and to
     * startForResult. onFragmentResult matches the same values as the literals 100 and 101.
     */
    int groupRequestCode = 100, peopleRequestCode = 101;

    private String subject;
    private String message;
    private ArrayList<String> pathArray;

    private GetCreateApiParser parser;
    /**
     * Set once the network load ends, whether it succeeded or failed. Until then, choosing private
     * shows the spinner instead of the group and people rows.
     */
    private boolean groupsLoaded = false;

    /**
     * Group entries are added in initContent and people entries in the load callback. Each list is
     * swapped for the list a content fragment returns.
     */
    ArrayList<Permission> groupPermissions = new ArrayList<>();
    ArrayList<Permission> peoplePermissions = new ArrayList<>();

    SpinKitView loadingView;
    // 公开
    private RelativeLayout layoutPublic;
    private RelativeLayout layoutPrivate;
    private SmoothCheckBox checkboxPublic;
    private SmoothCheckBox checkboxPrivate;
    private TextView titlePublic;
    private TextView titlePrivate;
    private TextView contentPublic;
    private TextView contentPrivate;
    private RelativeLayout layoutGroup;
    private RelativeLayout layoutPeople;
    private ImageView iconGroup;
    private ImageView iconPeople;
    private TextView titleGroup;
    private TextView titlePeople;
    private TextView contentGroup;
    private TextView contentPeople;
    StateButton backButton;
    StateButton nextButton;

    /**
     * Runs after the enter animation, when the views are bound. Every stored unit becomes a group
     * permission marked selected, so by default a private post covers every group. The group row
     * then shows the first selected name plus a count of the rest.
     */
    private void initContent(){
        titlePublic.setText(getResources().getString(R.string.message_post_permission_public));
        contentPublic.setText(getResources().getString(R.string.message_post_permission_public_content));
        titlePrivate.setText(getResources().getString(R.string.message_post_permission_private));
        contentPrivate.setText(getResources().getString(R.string.message_post_permission_private_content));
        // The checkboxes ignore taps themselves. The choice changes only through the row click
        // handlers, which check one box and clear the other.
        checkboxPublic.setClickable(false);
        checkboxPrivate.setClickable(false);
        titleGroup.setText(getResources().getString(R.string.message_post_permission_private_group));
        titlePeople.setText(getResources().getString(R.string.message_post_permission_private_people));
        contentGroup.setText(getResources().getString(R.string.message_post_permission_private_no_select));
        contentPeople.setText(getResources().getString(R.string.message_post_permission_private_no_select));
        iconGroup.setImageResource(R.drawable.ic_message_man_user);
        iconPeople.setImageResource(R.drawable.ic_message_multiple_users_silhouette);

        layoutPublic.setOnClickListener(v -> onPublicClicked(v));
        layoutPrivate.setOnClickListener(v -> onPrivateClicked(v));
        // Public is the starting choice. This checkbox's state is what postUploadEvent sends as
        // the public flag.
        checkboxPublic.setChecked(true);

        layoutGroup.setOnClickListener(v -> onSelectGroupClicked(v));
        layoutPeople.setOnClickListener(v -> onSelectPeopleClicked(v));

        // loadAll reads every unit synchronously, on the thread running onEnterAnimationEnd.
        DBManager manager = DBManager.getInstance(getActivity().getApplicationContext());
        List<Table_Unit> tableUnits = manager.getUnitDao().loadAll();
        for(Table_Unit unit : tableUnits){
            Permission permission = new Permission(unit.getId(), unit.getTw_name(), false);
            permission.setSelect(true);
            groupPermissions.add(permission);
        }
        // Summary example: with units A, B and C all selected, groupCount ends at 3, firstName
        // becomes A, and the text reads A, the and-string, 2, then the thing-string. With none
        // selected, the no-select string stays.
        String firstName = getResources().getString(R.string.message_post_permission_private_no_select);
        int groupCount = 0;
        for(int i = 0; i < groupPermissions.size(); i++){
            if(groupPermissions.get(i).isSelect()){
                groupCount++;
                if(firstName.equals(getResources().getString(R.string.message_post_permission_private_no_select))){
                    firstName = groupPermissions.get(i).getName();
                }
            }
        }
        if(groupCount > 1) firstName += getResources().getString(R.string.message_post_permission_private_and) + " "
                + (groupCount - 1) + " " + getResources().getString(R.string.message_post_permission_private_thing);
        contentGroup.setText(firstName);
    }

    /**
     * Makes public the chosen option. It checks the public box with animation, unchecks private,
     * and swaps which row is clickable, so tapping the current choice does nothing. If the load
     * has finished, the group and people rows are hidden, otherwise the spinner is hidden.
     * INVISIBLE keeps their space in the layout.
     */
    private void onPublicClicked(View v){
        checkboxPublic.setChecked(true, true);
        checkboxPrivate.setChecked(false);
        layoutPublic.setClickable(false);
        layoutPrivate.setClickable(true);
        layoutPublic.setBackgroundColor(0x446495ED);
        layoutPrivate.setBackgroundColor(0x00FFFFFF);

        if(groupsLoaded){
            layoutGroup.setVisibility(View.INVISIBLE);
            layoutPeople.setVisibility(View.INVISIBLE);
        }
        else{
            loadingView.setVisibility(View.INVISIBLE);
        }
        checkboxPublic.setClickable(false);
        checkboxPrivate.setClickable(false);

    }

    /**
     * Mirror of onPublicClicked. When the load has finished, the group and people rows appear.
     * Otherwise the spinner shows until the load callback hides it and reveals the rows.
     */
    private void onPrivateClicked(View v){
        checkboxPrivate.setChecked(true, true);
        checkboxPublic.setChecked(false);
        layoutPrivate.setClickable(false);
        layoutPublic.setClickable(true);
        layoutPublic.setBackgroundColor(0x00FFFFFF);
        layoutPrivate.setBackgroundColor(0x446495ED);
        if(groupsLoaded){
            layoutGroup.setVisibility(View.VISIBLE);
            layoutPeople.setVisibility(View.VISIBLE);
        }
        else{
            loadingView.setVisibility(View.VISIBLE);
        }
        checkboxPublic.setClickable(false);
        checkboxPrivate.setClickable(false);
    }

    private void bindClickListeners(){
        backButton.setOnClickListener(v -> onBackClicked(v));
        nextButton.setOnClickListener(v -> onSubmitClicked(v));
    }

    private void onBackClicked(View v) {
        _mActivity.onBackPressed(); // 销毁当前页面
    }

    /**
     * Opens the content fragment with the current group list. Its result comes back to
     * onFragmentResult under request code 100.
     */
    private void onSelectGroupClicked(View v) {
        PostArticleSelectContentFragment fragment = PostArticleSelectContentFragment.newInstance(groupRequestCode, groupPermissions);
        startForResult(fragment, groupRequestCode);
    }

    private void onSelectPeopleClicked(View v) {
        PostArticleSelectContentFragment fragment = PostArticleSelectContentFragment.newInstance(peopleRequestCode, peoplePermissions);
        startForResult(fragment, peopleRequestCode);
    }

    /**
     * With no connection, only a short message is shown and nothing is posted. Otherwise the
     * upload is handed to EventBus, and popTo with false pops the fragments above HomeFragment
     * while keeping HomeFragment itself.
     */
    private void onSubmitClicked(View v) {
        if (!StaticMethodPack.isNetworkConnecting(_mActivity)) {
            T.showShort(_mActivity.getApplicationContext(), _mActivity.getText(R.string.Message_please_connect_to_internet));
            return;
        }
        postUploadEvent(subject, message, pathArray, groupPermissions, peoplePermissions);
        popTo(HomeFragment.class, false);
    }

    private void postUploadEvent(String subject, String message, ArrayList<String> pathArray, ArrayList<Permission> groups, ArrayList<Permission> peoples){
        // The public flag is read from the checkbox at the moment of posting. Both lists are sent
        // as they are, whichever option is chosen.
        EventBus.getDefault().post(new UploadFileEvent(subject, message, pathArray, groups, peoples, checkboxPublic.isChecked()));
    }

    public static PostArticleSelectFragment newInstance(String subject, String message, ArrayList<String> pathArray) {
        PostArticleSelectFragment fragment = new PostArticleSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subject", subject);
        bundle.putString("message", message);
        bundle.putStringArrayList("pathArray", pathArray);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            subject = bundle.getString("subject");
            message = bundle.getString("message");
            pathArray = bundle.getStringArrayList("pathArray");
            // The network load starts before the view exists, so its callback null-checks the
            // private checkbox and the spinner before touching views.
            loadGroupsAndUsers();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_message_select_permission, container, false);
        loadingView = view.findViewById(R.id.iv_loading);
        layoutPublic = view.findViewById(R.id.layout_public);
        layoutPrivate = view.findViewById(R.id.layout_private);
        titlePublic = layoutPublic.findViewById(R.id.tv_title);
        titlePrivate = layoutPrivate.findViewById(R.id.tv_title);
        contentPublic = layoutPublic.findViewById(R.id.tv_content);
        contentPrivate = layoutPrivate.findViewById(R.id.tv_content);
        checkboxPublic = layoutPublic.findViewById(R.id.checkbox);
        checkboxPrivate = layoutPrivate.findViewById(R.id.checkbox);
        layoutGroup = view.findViewById(R.id.layout_group);
        layoutPeople = view.findViewById(R.id.layout_people);
        titleGroup = layoutGroup.findViewById(R.id.tv_title);
        titlePeople = layoutPeople.findViewById(R.id.tv_title);
        contentGroup = layoutGroup.findViewById(R.id.tv_content);
        contentPeople = layoutPeople.findViewById(R.id.tv_content);
        iconGroup = layoutGroup.findViewById(R.id.icon);
        iconPeople = layoutPeople.findViewById(R.id.icon);
        backButton = view.findViewById(R.id.tv_back);
        nextButton = view.findViewById(R.id.tv_next);
        bindClickListeners();
        return attachToSwipeBack(view);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        initContent();
    }

    /**
     * Each branch replaces its list with the one returned under DATA and rebuilds that row's
     * summary the same way initContent does. Results other than RESULT_OK leave both the list and
     * the text unchanged, and a null returned list skips the summary.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        String firstName;
        int groupCount;
        switch(requestCode){
            case 100:
                if(resultCode == Activity.RESULT_OK){
                    groupPermissions = data.getParcelableArrayList("DATA");
                    if(groupPermissions != null){
                        firstName = getResources().getString(R.string.message_post_permission_private_no_select);
                        groupCount = 0;
                        for(int i = 0; i < groupPermissions.size(); i++){
                            if(groupPermissions.get(i).isSelect()){
                                groupCount++;
                                if(firstName.equals(getResources().getString(R.string.message_post_permission_private_no_select))){
                                    firstName = groupPermissions.get(i).getName();
                                }
                            }
                        }
                        // Example: people X and Y selected out of five gives a count of 2 and the
                        // text X, the and-string, 1, then the thing-string.
                        if(groupCount > 1) firstName += getResources().getString(R.string.message_post_permission_private_and) + " "
                                + (groupCount - 1) + " " + getResources().getString(R.string.message_post_permission_private_thing);
                        contentGroup.setText(firstName);
                    }
                }
                break;
            case 101:
                if(resultCode == Activity.RESULT_OK){
                    peoplePermissions = data.getParcelableArrayList("DATA");
                    if(peoplePermissions != null){
                        firstName = getResources().getString(R.string.message_post_permission_private_no_select);
                        groupCount = 0;
                        for(int i = 0; i < peoplePermissions.size(); i++){
                            if(peoplePermissions.get(i).isSelect()){
                                groupCount++;
                                if(firstName.equals(getResources().getString(R.string.message_post_permission_private_no_select))){
                                    firstName = peoplePermissions.get(i).getName();
                                }
                            }
                        }
                        if(groupCount > 1) firstName += getResources().getString(R.string.message_post_permission_private_and) + " "
                                + (groupCount - 1) + " " + getResources().getString(R.string.message_post_permission_private_thing);
                        contentPeople.setText(firstName);
                    }
                }
                break;
        }
    }

    /**
     * Creates the parser, registers the callback, and then starts it. The callback returns early
     * once getActivity is null, so nothing runs after the fragment is detached.
     */
    private void loadGroupsAndUsers(){
        parser = new GetCreateApiParser();
        parser.setCallBackListener(new GetCreateApiParser.OnCallBackListener() {
            @Override
            public void onSuccess(List<GroupsItem> groups, List<UsersItem> userItems) {
                if(getActivity() == null){
                    return;
                }
                // Users are gathered only from groups whose getAppPublic() is 0. The TreeMap keys
                // them by id, so a user found in several such groups appears once, with the name
                // from the last group seen, and the list comes out in ascending id order. Example:
                // groups listing ids 7, 3 and 7 yield entries 3 then 7.
                TreeMap<Integer, String> users = new TreeMap<>();
                for(GroupsItem groupsItem : groups){
                    if(groupsItem.getAppPublic() == 0){
                        for(UsersItem item : groupsItem.getUsers()){
                            users.put(item.getId(), item.getName());
                        }
                    }
                }
                for (Map.Entry<Integer, String> entry : users.entrySet()) {
                    Permission permission = new Permission(entry.getKey(), entry.getValue(), false);
                    // Entries are appended to the existing list, not replacing it, and each starts
                    // unselected.
                    peoplePermissions.add(permission);
                }
                groupsLoaded = true;
                // The rows are revealed only when private is already chosen. If the views are not
                // bound yet, checkboxPrivate is null and the rows keep their layout visibility
                // until onPrivateClicked shows them.
                if(checkboxPrivate != null && checkboxPrivate.isChecked()){
                    layoutGroup.setVisibility(View.VISIBLE);
                    layoutPeople.setVisibility(View.VISIBLE);
                }
                if(loadingView != null){
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }

            // The rows still show, with the local groups and no people, and the user is told.
            @Override
            public void failure() {
                onSuccess(new ArrayList<>(), new ArrayList<>());
                if(getActivity() != null){
                    T.showShort(getActivity().getApplicationContext(), getActivity().getText(R.string.Message_data_loading_error));
                }
            }
        });
        parser.run();
    }
}
