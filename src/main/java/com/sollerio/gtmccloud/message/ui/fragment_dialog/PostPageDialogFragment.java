/*
 * Shows the post editor in a dialog sized from the screen, and passes the typed subject, content
 * and attachment paths on to an audience dialog when the user goes on. The Editor is built on the
 * inflated view in onCreateView, so onNext and onActivityResult use it only after the view exists.
 * Both dialogs live in the parent fragment manager, the audience one under the tag
 * "post_permission_dialog", and its callback is what dismisses this dialog.
 */
package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.ui.fragment.PostArticleFragment;

/**
 * The post editor as a dialog (tablets); next opens PostPermissionDialogFragment to choose who
 * may see the post, and closes once it is sent.
 */
public class PostPageDialogFragment extends DialogFragment {
    /**
     * Made in onCreateView from the inflated layout; onNext reads its subject and content fields
     * and its paths.
     */
    private PostArticleFragment.Editor editor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set in onCreate, before the dialog is built, or the title-less style has no
        // effect; 0 keeps the default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Made again by the system (rotation, restore) with its audience dialog: that one closes
        // this one once the post is sent, as it does when opened from onNext.
        PostPermissionDialogFragment permission = (PostPermissionDialogFragment) getParentFragmentManager().findFragmentByTag("post_permission_dialog");
        if (permission != null) permission.setCallBackListener(this::dismiss);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_post, container, false);
        editor = new PostArticleFragment.Editor(this, view);
        view.findViewById(R.id.bt_back).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_next).setOnClickListener(this::onNext);
        return view;
    }

    private void onNext(View v) {
        PostPermissionDialogFragment permission = new PostPermissionDialogFragment(
                editor.subject.getText().toString(), editor.content.getText().toString(), editor.paths);
        // The same tag string as in onCreate must be used here, or a remade dialog would not find
        // its audience dialog.
        permission.setCallBackListener(this::dismiss);
        permission.show(getParentFragmentManager(), "post_permission_dialog");
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int min = Math.min(dm.widthPixels, dm.heightPixels);
        // Width is the shorter side less a fifth, height four fifths of the screen: on 1600x2560,
        // 1600 - 160*2 = 1280 wide and 2048 high; min/10 is truncated first, so 1605 also loses
        // 320.
        getDialog().getWindow().setLayout(min - min / 10 * 2, (int) (dm.heightPixels * 0.8f));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result this fragment receives is passed on to the editor after the fragment's own
        // handling.
        editor.onActivityResult(requestCode, resultCode, data);
    }
}
