/*
 * Full-screen, transparent, non-cancelable progress spinner shown as a DialogFragment under a
 * fixed tag. showDialog removes any earlier instance with that tag in the same transaction that
 * shows the new one, so only one stays on screen. Window setup is split across callbacks:
 * onCreateDialog builds a dialog that forwards back presses to an optional listener; onCreateView
 * makes the host activity draw behind the status bar and inflates the layout; onActivityCreated
 * drops the title and stretches the dialog window with a transparent background.
 */
package com.sollerio.gtmccloud.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sollerio.gtmccloud.R;

public class CircleProgressDialog extends DialogFragment {
    private OnBackPressedListener backPressedListener;

    public static CircleProgressDialog showDialog(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("FRAG_PROGRESS_CIRCLE");
        if (prev != null) {
            ft.remove(prev);
        }
        CircleProgressDialog progressDialog = new CircleProgressDialog();
        // Back presses and outside touches don't dismiss it; callers must dismiss the returned
        // instance themselves.
        progressDialog.setCancelable(false);
        // show commits the transaction, which also carries out the earlier remove.
        progressDialog.show(ft,"FRAG_PROGRESS_CIRCLE");

        return progressDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        assert window != null;

        // requestFeature must run before the dialog gets its content, which
        // super.onActivityCreated sets, so this call comes first.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);

        // With a transparent background, only the inflated layout is visible; MATCH_PARENT on both
        // axes makes the dialog cover the whole screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Bundle bundle = getArguments();
        assert bundle != null;

    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity there is no context for the custom dialog, so the default one is
        // used and back presses are not forwarded.
        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        return new Dialog(getActivity(),getTheme()) {
            // super only cancels a cancelable dialog, and showDialog makes it non-cancelable, so
            // the listener is the only reaction to back.
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                if(backPressedListener!=null){
                    backPressedListener.onBackPressed();
                }
            }
        };
    }

    /**
     * Changes the host activity's window, not the dialog's, and nothing here resets these flags
     * when the dialog closes.
     */
    private void applyWindowFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Runs on every view creation, so the flags are applied again if the fragment is
        // recreated.
        applyWindowFlags();
        return inflater.inflate(R.layout.fragment_progress_circle, container, false);
    }

    /**
     * Read when back is pressed, so it can be set after showDialog returns.
     */
    public void setOnBackPressedListener(OnBackPressedListener listener){
        backPressedListener = listener;
    }

    public interface OnBackPressedListener{
        void onBackPressed();
    }
}
