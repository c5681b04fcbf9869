/*
 * A phone page that inflates the thread layout and hands it to CommentArticleContent, with a back
 * press as the way to close. It also takes care of the full-screen video on back and when the view
 * goes away.
 */
package com.sollerio.gtmccloud.message.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.base.BaseSwipeBackFragment;

/**
 * A thread with its comments as a page on top of the board (phones).
 */
public class CommentArticleFragment extends BaseSwipeBackFragment {
    private CommentArticleContent content;

    public static CommentArticleFragment newInstance(int threadId) {
        CommentArticleFragment fragment = new CommentArticleFragment();
        Bundle bundle = new Bundle();
        // The thread id lives in the arguments, so it survives the system making the fragment
        // again.
        bundle.putInt("thread_id", threadId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_comment, container, false);
        // Closing goes through the activity's back press, and so through onBackPressedSupport
        // below.
        content = new CommentArticleContent(_mActivity, view, getArguments().getInt("thread_id"), () -> _mActivity.onBackPressed());
        return attachToSwipeBack(view);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back first leaves a full-screen video.
        return GSYVideoManager.backFromWindowFull(_mActivity) || super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending load is stopped so its callback does not bind to views that are gone.
        content.cancel();
        GSYVideoManager.releaseAllVideos();
    }
}
