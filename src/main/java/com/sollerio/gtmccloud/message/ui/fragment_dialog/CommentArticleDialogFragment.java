/*
 * Shows a thread with its comments in a tablet dialog sized from the screen. onCreateView works
 * out the screen sizes into the static fields, inflates the thread layout, hands it to
 * CommentArticleDialogContent with dismiss as the way to close, and registers on the
 * activity-scoped bus. onStart sizes the window from those values. onDestroyView stops the load,
 * releases videos and unregisters. The two events turn closing on a tap outside the dialog off and
 * back on.
 */
package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.event.CommentLongClickEvent;
import com.sollerio.gtmccloud.message.event.CommentLongClickSuccessEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

/**
 * A thread with its comments as a dialog over the board (tablets). The static sizes tell the
 * comment rows where the dialog sits on the screen.
 */
@SuppressLint("ValidFragment")
public class CommentArticleDialogFragment extends DialogFragment {
    /**
     * The screen's long and short side, the dialog's width and the status bar's height, in pixels.
     */
    public static int max, min, width, state_hight;

    private int threadId;
    private CommentArticleDialogContent content;

    /**
     * For the system, which makes the dialog again after a rotation or a restore; the thread id
     * then comes from the arguments in onCreate.
     */
    public CommentArticleDialogFragment() {
    }

    public CommentArticleDialogFragment(int threadId) {
        this.threadId = threadId;
        // The id is also put into the arguments, so onCreate finds it whichever constructor ran.
        Bundle args = new Bundle();
        args.putInt("threadId", threadId);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        threadId = requireArguments().getInt("threadId");
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        max = Math.max(dm.widthPixels, dm.heightPixels);
        min = Math.min(dm.widthPixels, dm.heightPixels);
        // Leaves a tenth of the short side on each side. With integer division, a short side of
        // 1205 gives 1205 - 120 * 2 = 965.
        width = min - min / 10 * 2;
        int barId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        // Taken from the system's dimension; 0 when the system does not define it.
        state_hight = barId > 0 ? Resources.getSystem().getDimensionPixelSize(barId) : 0;
        View view = inflater.inflate(R.layout.fragment_message_comment, container, false);
        content = new CommentArticleDialogContent(requireActivity(), view, threadId, this::dismiss);
        // Registered here and unregistered in onDestroyView, so events only reach a live view.
        EventBusActivityScope.getDefault(requireActivity()).register(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The height is nine tenths of the current screen height: 1920 gives 1728.
        window.setLayout(width, (int) (getResources().getDisplayMetrics().heightPixels * 0.9f));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        content.cancel();
        GSYVideoManager.releaseAllVideos();
        EventBusActivityScope.getDefault(requireActivity()).unregister(this);
    }

    /**
     * While a comment's delete confirmation is up, a tap beside the dialog does not close it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(CommentLongClickEvent event) {
        if (getDialog() != null) getDialog().setCanceledOnTouchOutside(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(CommentLongClickSuccessEvent event) {
        if (getDialog() != null) getDialog().setCanceledOnTouchOutside(true);
    }
}
