/*
 * Runs the home-screen refresh: onCreateView inflates the dialog, hides the progress layout and
 * starts a HomeGroupApiParser on a new thread, and the parser's callback decides what to show. On
 * success a HomeUpdateViewRunnable is run directly on the thread that delivered the result. Each
 * progress value it reports is posted to the main thread, which swaps the initial layout for the
 * progress bar and percentage. The dialog listens on the default EventBus from onCreateDialog
 * until onDestroy, which also stops a download context if one is set. A HomeImageDownEvent marked
 * finished closes it.
 */
package com.sollerio.gtmccloud.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.api.Parser.HomeGroupApiParser;
import com.sollerio.gtmccloud.api.Parser.HomeUpdateViewRunnable;
import com.sollerio.gtmccloud.databinding.DialogHomeProgressBinding;
import com.sollerio.gtmccloud.event.HomeImageDownEvent;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.toast.Toasty;
import com.liulishuo.okdownload.DownloadContext;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Non-cancelable dialog that fetches the units and buttons after an action ("login", "logout" or
 * "" for a plain reload), shows download progress and closes when the download event reports
 * finished. The action arrives through the constructor, hence the lint suppression, and is kept in
 * the arguments, so a dialog recreated by the framework (through the no-argument constructor)
 * fetches the same way.
 */
@SuppressLint("ValidFragment")
public class HomeProgressDialogFragment extends DialogFragment {
    public HomeProgressDialogFragment() {
    }

    public HomeProgressDialogFragment(String action) {
        Bundle arguments = new Bundle();
        // The action is stored under the key "groupId", the same key onCreate reads back.
        arguments.putString("groupId", action);
        setArguments(arguments);
    }

    String action;

    DialogHomeProgressBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = requireArguments().getString("groupId");
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_style);
        // Back presses and outside touches cannot close it; it closes only through the dismiss
        // calls in this class.
        this.setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is already set here, because the framework calls onCreateDialog before
        // onCreateView for a fragment shown as a dialog.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_home_progress, container, false);
        binding.progressLayout.setVisibility(View.INVISIBLE);
        startGroupAPI(action);
        return binding.getRoot();
    }

    DownloadContext downloadContext;

    @Override
    public void onDestroy() {
        if (downloadContext != null) {
            downloadContext.stop();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void onEventAsync(HomeImageDownEvent event) {
        // Events without the finished flag are ignored, as are events arriving after the fragment
        // has left its activity.
        if (event.isFinsh && getActivity() != null) {
            getActivity().runOnUiThread(this::dismissDialog);
        }
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void startGroupAPI(String action) {
        HomeGroupApiParser parser = new HomeGroupApiParser(getActivity(), action);
        parser.setCallBackListener(this::onGroupResult);
        // The parser runs on a new thread; the callbacks below post every UI change through
        // runOnUiThread rather than assuming the main thread.
        new Thread(parser).start();
    }

    /**
     * Known results are "no_unit", "disconnect" and "isSuccess", and any other value does nothing.
     * result must not be null. UI work is posted to the main thread. A result that comes after
     * the dialog has left its activity is dropped.
     */
    private void onGroupResult(String result, List unitList, List buttonList, boolean isUnitDeleted) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (result.equals("no_unit")) {
            activity.runOnUiThread(this::showNoUnitDialog);
        } else if (result.equals("disconnect")) {
            activity.runOnUiThread(this::showConnectError);
        } else if (result.equals("isSuccess")) {
            HomeUpdateViewRunnable runnable = new HomeUpdateViewRunnable(activity, unitList, buttonList);
            runnable.setCallBackListener(this::updateProgress);
            // run is called directly, not on a new thread, so the update work happens on whichever
            // thread delivered the result.
            runnable.run();
        }
    }

    private void updateProgress(float progress) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showProgress(progress));
        }
    }

    private void showConnectError() {
        Toasty.error(getActivity(), getText(R.string.Message_please_connect_to_internet), Toast.LENGTH_SHORT, true).show();
        dismiss();
    }

    private void showProgress(float progress) {
        binding.initLayout.setVisibility(View.INVISIBLE);
        binding.progressLayout.setVisibility(View.VISIBLE);
        if (binding.demoMpc != null) {
            binding.demoMpc.setPercent(progress);
        }
        if (binding.demoTv != null) {
            // Progress is a fraction: 0.4567 becomes 45.67 and is shown as "45.67%".
            binding.demoTv.setText(String.format("%.2f", progress * 100) + "%");
        }
    }

    private void showNoUnitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.Title_App_unused)
                .setMessage(R.string.Message_No_Unit)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.okay), this::onRestartClick);
        // The builder is created first and shown only while the fragment still has an activity.
        if (getActivity() != null) {
            builder.show();
        }
    }

    private void onRestartClick(DialogInterface dialog, int which) {
        // Finishes the host activity and then starts the activity whose class name
        // ActivityTag.WelcomeActivityName holds; if that class cannot be found, only a stack trace
        // is printed.
        getActivity().finish();
        try {
            startActivity(new Intent(getActivity(), Class.forName(ActivityTag.WelcomeActivityName)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void dismissDialog() {
        dismiss();
    }
}
