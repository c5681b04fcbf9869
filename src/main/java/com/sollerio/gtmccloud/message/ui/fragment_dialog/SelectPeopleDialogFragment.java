/*
 * Shows a searchable list of Permission entries in a dialog and hands the full list to a listener
 * when the finish button is pressed. The caller passes the entries to the constructor and sets an
 * OnCallBackListener. onCreateView wires the search field, clear icon, buttons and back key, which
 * swap the adapter's data between permissionList and a filtered copy. onCreateView narrows the
 * dialog on tablets, and onStart makes it full screen on phones.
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
public class SelectPeopleDialogFragment extends DialogFragment {

    EditText searchEdit;
    ImageView clearIcon;
    RecyclerView recyclerView;
    StateButton backButton;
    StateButton finishButton;
    RelativeLayout mainLayout;

    SelectPermissionAdapter adapter;
    /**
     * The fragment's own list, filled by the constructor; the adapter shows it whenever the search
     * text is empty.
     */
    ArrayList<Permission> permissionList = new ArrayList<>();
    /**
     * Rebuilt from permissionList on every non-empty keystroke, so one filter never narrows the
     * result of the last.
     */
    ArrayList<Permission> filteredList;

    private OnCallBackListener callBackListener;

    /**
     * For the system, which makes the dialog again after a rotation or a restore. The caller's
     * list and listener are gone then, so the dialog closes itself in onCreate.
     */
    public SelectPeopleDialogFragment() {
    }

    public SelectPeopleDialogFragment(ArrayList<Permission> permissionList) {
        // The list object is new, but its entries are the caller's Permission objects themselves.
        this.permissionList.addAll(permissionList);
    }

    private boolean onBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up is acted on; returning true there keeps the dialog's own back handling
        // from running, so back never cancels it directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Two-step back: with "ab" typed, the first press empties the search and the second
            // closes the dialog.
            if (searchEdit.getText().toString().length() > 0) {
                // Clear the search first and restore the full list
                searchEdit.setText("");
                // Needed because the text watcher restores the list on empty text but never hides
                // the icon.
                clearIcon.setVisibility(View.INVISIBLE);
                adapter.setNewData(permissionList);
            } else {
                dismiss();
            }
            return true;
        } else {
            return false;
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * The listener receives the whole list, whatever the current search filter shows. The dialog
     * then lets go of it, leaving the delivered list and the adapter's rows as they are.
     */
    private void onFinishClick(View view) {
        if (callBackListener != null) {
            callBackListener.onApiCallBack(permissionList);
        }

        permissionList = new ArrayList<>();
        permissionList.clear();
        permissionList = null;

        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips setStyle and setCancelable for a restored instance.
        if (savedInstanceState != null) {
            dismiss();
            return;
        }
        // Theme 0 lets the fragment pick the default theme for the no-title style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_search_select_group, container, false);

        searchEdit = view.findViewById(R.id.ed_search);
        clearIcon = view.findViewById(R.id.ic_close);

        recyclerView = view.findViewById(R.id.recyclerview);

        backButton = view.findViewById(R.id.tv_back);
        finishButton = view.findViewById(R.id.tv_finish);

        mainLayout = view.findViewById(R.id.main_layout);

        // Keeps the keyboard down when the dialog opens; the transparent window background lets
        // the inflated layout draw its own edges.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The shorter side keeps the width the same in portrait and landscape, e.g. 1080 on a
        // 1080x1920 screen.
        int width = Math.min(dm.widthPixels, dm.heightPixels);

        // On tablets the dialog is 30% narrower than the shorter screen side
        if (StaticMethodPack.isPad(getActivity())) {
            // For a 1600x2560 tablet: 1600 - (int)(1600 * 0.3) = 1600 - 480 = 1120 pixels.
            width = width - (int) (width * 0.3f);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);

        mainLayout.setLayoutParams(params);

        // Replaces the default key handling so back can clear a search before closing.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> onBackKey(dialog, keyCode, event));

        adapter = new SelectPermissionAdapter(permissionList);
        adapter.openLoadAnimation();
        adapter.setNotDoAnimationCount(8);
        // The row callback is empty, so what the listener receives at finish is whatever the
        // Permission objects themselves hold by then.
        adapter.setCallBackListener(new SelectPermissionAdapter.OnCallBackListener() {
            @Override
            public void onClickCallBack(BaseViewHolder helper, Permission permission) {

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
                if (recyclerView.getAdapter() != null) {
                    if (searchEdit.getText().length() > 0) {
                        clearIcon.setVisibility(View.VISIBLE);

                        filteredList = new ArrayList<>();

                        for (Permission permission : permissionList) {
                            // String.contains makes this a case-sensitive substring match: "Ad"
                            // keeps "Admin" and "Bad" but drops "admin".
                            if (permission.getName().contains(searchEdit.getText().toString())) {
                                filteredList.add(permission);
                            }
                        }

                        // The adapter now holds filteredList, not permissionList, until the next
                        // keystroke or clear replaces it.
                        adapter.setNewData(filteredList);
                    } else {
                        // Emptying the text by hand brings back the full list but leaves the clear
                        // icon's visibility as it was.
                        adapter.setNewData(permissionList);
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearIcon.setOnClickListener(v -> onClearClick(v));

        bindButtonClicks();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On phones the window is stretched to fill the screen each time the dialog starts; on
        // tablets it keeps the narrowed width set in onCreateView.
        if (getActivity() != null) {
            if (!StaticMethodPack.isPad(getActivity())) {
                // Full screen on phones
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
        }

    }

    /**
     * @param callBackListener OnCallBackListener
     */
    public void setCallBackListener(OnCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Clears the search text and restores the full list.
     *
     * @param view View
     */
    private void onClearClick(View view) {
        searchEdit.setText("");
        adapter.setNewData(permissionList);
        clearIcon.setVisibility(View.INVISIBLE);
    }

    private void bindButtonClicks() {
        // Back dismisses without calling the listener, so only finish reports the list.
        backButton.setOnClickListener(view -> onCancelClick(view));
        finishButton.setOnClickListener(view -> onFinishClick(view));
    }

    public interface OnCallBackListener {
        /**
         * Receives permissionList itself, not the filtered rows on screen.
         */
        void onApiCallBack(ArrayList<Permission> permissionList);
    }


}
