/*
 * Shows one list of permissions passed in by the caller, either groups or people, and returns the
 * edited list as a fragment result. newInstance stores the request code and the list in the
 * arguments. onCreate copies the list and picks the type: only request code 100 means GROUP, and
 * any other code means PEOPLE. Views are bound in onCreateView, but the title and list are filled
 * only in onEnterAnimationEnd, so setupList needs both to have run. Confirm sends the adapter's
 * data back under the key DATA and goes back, and select-all, kept only for people, sets every
 * item's flag.
 */
package com.sollerio.gtmccloud.message.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.adapter.SelectPermissionAdapter;
import com.sollerio.gtmccloud.message.api.Parser.GetCreateApiParser;
import com.sollerio.gtmccloud.message.base.BaseSwipeBackFragment;
import com.sollerio.gtmccloud.message.entity.Permission;
import com.sollerio.gtmccloud.message.ui.view.StateButton;

import java.util.ArrayList;

public class PostArticleSelectContentFragment extends BaseSwipeBackFragment {

    TextView titleText;
    RecyclerView recyclerView;
    StateButton selectAllButton;
    LinearLayout mainLayout;
    StateButton backButton;
    StateButton nextButton;
    Type type;
    /**
     * Compared with the incoming request code. The opening fragment sends 100 for groups, so the
     * two values must stay equal or a group list would be treated as people.
     */
    int groupRequestCode = 100;
    private ArrayList<Permission> permissions = new ArrayList<>();
    private SelectPermissionAdapter adapter;
    private GetCreateApiParser parser;
    /**
     * Flipped on each select-all tap. When true, applySelectAll marks every item selected and the
     * button offers cancel-all.
     */
    private boolean selectAll = false;

    public static PostArticleSelectContentFragment newInstance(int reqCode, ArrayList<Permission> list) {
        PostArticleSelectContentFragment fragment = new PostArticleSelectContentFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("REQ_CODE", reqCode);
        arguments.putParcelableArrayList("DATA", list);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Items go into a new list, so replacing or reordering entries in this field leaves the
        // argument list as it was. The Permission objects themselves are the same ones.
        permissions = new ArrayList<>();
        permissions.addAll(bundle.getParcelableArrayList("DATA"));
        if (bundle != null) {
            int reqCode = bundle.getInt("REQ_CODE");
            type = reqCode == groupRequestCode ? Type.GROUP : Type.PEOPLE;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_select_permission_content, container, false);
        titleText = view.findViewById(R.id.tv_spacing);
        recyclerView = view.findViewById(R.id.recyclerview);
        selectAllButton = view.findViewById(R.id.tv_all_select);
        mainLayout = view.findViewById(R.id.main_layout);
        backButton = view.findViewById(R.id.tv_back);
        nextButton = view.findViewById(R.id.tv_next);
        bindClickListeners();
        return attachToSwipeBack(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (parser != null) parser.cancle();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        setupList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupList(){
        // Groups have no select-all. The button is removed from the layout rather than hidden, so
        // it cannot be tapped and takes no space.
        if(type == Type.GROUP){
            mainLayout.removeView(selectAllButton);
            titleText.setText(getResources().getString(R.string.message_post_permission_private_group));
        }
        else{
            titleText.setText(getResources().getString(R.string.message_post_permission_private_people));
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The adapter gets this same list object, so the flags applySelectAll sets are what the
        // rows show after setNewData. The boolean tells the adapter whether the rows are groups.
        adapter = new SelectPermissionAdapter(permissions, type == Type.GROUP);
        // 开启动画
        adapter.openLoadAnimation();
        // 第一次加载的项不会有动画效果
        adapter.setNotDoAnimationCount(8);
        adapter.setCallBackListener(new SelectPermissionAdapter.OnCallBackListener() {

            @Override
            public void onClickCallBack(BaseViewHolder holder, Permission permission) {

            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void bindClickListeners(){
        backButton.setOnClickListener(v -> onBackClicked(v));
        nextButton.setOnClickListener(v -> onConfirmClicked(v));
        selectAllButton.setOnClickListener(v -> onSelectAllClicked(v));
    }

    private void onBackClicked(View v) {
        _mActivity.onBackPressed();
    }

    /**
     * Both types return the same way. The adapter's current data, with whatever selection flags
     * the rows now hold, is sent under DATA with RESULT_OK, and going back closes this page so the
     * caller's onFragmentResult receives it.
     */
    private void onConfirmClicked(View v) {
        if(type == Type.GROUP) {
            // The cast requires getData to return an ArrayList, because the Bundle stores an
            // ArrayList of parcelables.
            permissions = (ArrayList)adapter.getData();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("DATA", permissions);
            setFragmentResult(Activity.RESULT_OK, bundle);
            _mActivity.onBackPressed();
        }
        else {
            permissions = (ArrayList)adapter.getData();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("DATA", permissions);
            setFragmentResult(Activity.RESULT_OK, bundle);
            _mActivity.onBackPressed(); // 销毁当前页面
        }
    }

    private void onSelectAllClicked(View v) {
        // The flag flips for groups too, but only the people list acts on it, and for groups the
        // button was already removed in setupList.
        selectAll = !selectAll;
        if(type == Type.PEOPLE) applySelectAll();
    }

    /**
     * Sets the same flag on every item, hands the list back to the adapter to redraw, and changes
     * the button text to the opposite action. Example: with three people and selectAll true, all
     * three become selected and the button shows the cancel-all string.
     */
    private void applySelectAll() {
        if(selectAll){
            for(Permission permission : permissions){
                permission.setSelect(true);
            }
            adapter.setNewData(permissions);
            selectAllButton.setText(getResources().getString(R.string.message_post_select_cancel_all));
        }
        else{
            for(Permission permission : permissions){
                permission.setSelect(false);
            }
            adapter.setNewData(permissions);
            selectAllButton.setText(getResources().getString(R.string.message_post_select_all));
        }
    }

    public enum Type{
        GROUP,
        PEOPLE
    }
}
