/*
 * Lets the user mark choices in a list of Permission items, with a search box that narrows the
 * list by name, and returns the whole list to a listener when Finish is clicked. The constructor
 * copies the caller's list. onCreateView shows that list through SelectPermissionAdapter and swaps
 * in a filtered list while the search box holds text. Back first clears a search in progress and
 * closes the dialog only on a second press, while the back button closes it at once without
 * reporting.
 */
package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.adapter.SelectPermissionAdapter;
import com.sollerio.gtmccloud.message.entity.Permission;
import com.sollerio.gtmccloud.message.ui.view.StateButton;
import com.sollerio.gtmccloud.widget.StaticMethodPack;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class SelectGroupDialogFragment extends DialogFragment {

    ArrayList<Permission> permissions;
    /**
     * Built anew on each text change from the same Permission objects as permissions, not from
     * copies.
     */
    ArrayList<Permission> filteredList;

    SelectPermissionAdapter adapter;

    RecyclerView recyclerView;

    RelativeLayout mainLayout;

    EditText searchEdit;
    ImageView closeIcon;
    StateButton backButton;
    StateButton finishButton;
    private OnCallBackListener callBackListener;

    /**
     * For the system, which makes the dialog again after a rotation or a restore. The caller's
     * list and listener are gone then, so the dialog closes itself in onCreate.
     */
    public SelectGroupDialogFragment() {
    }

    /**
     * The list must not be null. A copy is taken, so the caller's list keeps its size and order
     * until Finish returns this one, though the items inside are shared.
     */
    public SelectGroupDialogFragment(ArrayList<Permission> permissions) {
        this.permissions = new ArrayList<>();
        this.permissions.addAll(permissions);
    }

    private boolean handleBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // With a search typed, Back restores the full list and hides the close icon, leaving
            // the dialog open. Only Back on an empty box dismisses.
            if (searchEdit.getText().toString().length() > 0) {
                searchEdit.setText("");
                closeIcon.setVisibility(View.INVISIBLE);
                adapter.setNewData(permissions);
            } else {
                dismiss();
            }

            return true;
        }
        return false;
    }

    /**
     * Closes without calling the listener, so the caller keeps its previous list.
     */
    private void onBackClick(View v) {
        dismiss();
    }

    private void onFinishClick(View v) {
        // The listener is called without a null check, so one must be set before Finish can be
        // clicked. The field is then dropped, leaving the list with the caller.
        callBackListener.onApiCallBack(permissions);
        permissions = new ArrayList<>();
        permissions.clear();
        permissions = null;
        dismiss();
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
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message_search_select_group, container, false);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getDialog().getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));

        searchEdit = v.findViewById(R.id.ed_search);
        closeIcon = v.findViewById(R.id.ic_close);
        recyclerView = v.findViewById(R.id.recyclerview);
        backButton = v.findViewById(R.id.tv_back);
        finishButton = v.findViewById(R.id.tv_finish);
        mainLayout = v.findViewById(R.id.main_layout);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Tablets lose 40% of the shorter screen side, so 1000 pixels becomes 600. Phones keep all
        // of it, and onStart then stretches the window to the screen.
        if (StaticMethodPack.isPad(getActivity())) {
            width = width - (int) (width * 0.4f);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(params);

        getDialog().setOnKeyListener((dialog, keyCode, event) -> handleBackKey(dialog, keyCode, event));

        adapter = new SelectPermissionAdapter(permissions, true);
        // The first eight rows skip the load animation.
        adapter.openLoadAnimation();
        adapter.setNotDoAnimationCount(8);
        adapter.setCallBackListener(new SelectPermissionAdapter.OnCallBackListener() {
            @Override
            public void onClickCallBack(BaseViewHolder helper, Permission permissionDTO) {

            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(recyclerView.getAdapter() != null) {
                    // Matching is a case-sensitive substring test on each name in the full list,
                    // so typing "ab" keeps "Lab" but not "AB". Emptying the box shows the full
                    // list again.
                    if (searchEdit.getText().length() > 0) {
                        closeIcon.setVisibility(View.VISIBLE);
                        filteredList = new ArrayList<>();
                        for (Permission permission : permissions) {
                            if (permission.getName().contains(searchEdit.getText().toString())) {
                                filteredList.add(permission);
                            }
                        }
                        adapter.setNewData(filteredList);
                    } else {
                        adapter.setNewData(permissions);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The close icon empties the box, puts back the full list and hides itself.
        closeIcon.setOnClickListener(v1 -> onCloseClick(v1));

        bindClickListeners();

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On phones the window fills the screen, as in the search dialog.
        if (getActivity() != null && !StaticMethodPack.isPad(getActivity())) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setLayout(width, height);
            }
        }
    }

    public void setCallBackListener(OnCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    private void onCloseClick(View view) {
        searchEdit.setText("");
        adapter.setNewData(permissions);
        closeIcon.setVisibility(View.INVISIBLE);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this::onBackClick);
        finishButton.setOnClickListener(this::onFinishClick);
    }

    public interface OnCallBackListener {
        void onApiCallBack(ArrayList<Permission> permissions);
    }
}
