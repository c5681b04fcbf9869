/*
 * The thread screen for the tablet dialog, which differs from the phone page only in the listener
 * behind the older-comments toggle. The static onCommentClick passes straight to the base class,
 * so both screens toggle the same way.
 */
package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.sollerio.gtmccloud.message.api.Bean.GetComment.Messages;
import com.sollerio.gtmccloud.message.ui.fragment.CommentArticleContent;

/**
 * The thread screen's content as the tablet dialog shows it.
 */
public class CommentArticleDialogContent extends CommentArticleContent {

    public CommentArticleDialogContent(FragmentActivity activity, View root, int threadId, Runnable close) {
        super(activity, root, threadId, close);
    }

    public static void onCommentClick(CommentArticleDialogContent owner, int position, boolean[] checked, AppCompatTextView textView, Messages message, View v) {
        // Takes a dialog owner but runs the same toggle code as the phone page.
        CommentArticleContent.onCommentClick(owner, position, checked, textView, message, v);
    }

    @Override
    protected View.OnClickListener olderListener(int position, boolean[] checked, AppCompatTextView textView, Messages message) {
        // Gives the dialog's own listener, which CommentArticleContent.onSuccess picks up through
        // this override.
        return new ArticleCommentClickListener(this, position, checked, textView, message);
    }
}
