package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.sollerio.gtmccloud.message.api.Bean.GetComment.Messages;
import com.sollerio.gtmccloud.message.ui.fragment.CommentArticleFragment$1;

/**
 * The thread screen's content as the tablet dialog shows it.
 */
public class CommentArticleDialogFragment$1 extends CommentArticleFragment$1 {

    public CommentArticleDialogFragment$1(FragmentActivity activity, View root, int threadId, Runnable close) {
        super(activity, root, threadId, close);
    }

    public static void onCommentClick(CommentArticleDialogFragment$1 owner, int position, boolean[] checked, AppCompatTextView textView, Messages message, View v) {
        CommentArticleFragment$1.onCommentClick(owner, position, checked, textView, message, v);
    }

    @Override
    protected View.OnClickListener olderListener(int position, boolean[] checked, AppCompatTextView textView, Messages message) {
        return new ArticleCommentClickListener(this, position, checked, textView, message);
    }
}
