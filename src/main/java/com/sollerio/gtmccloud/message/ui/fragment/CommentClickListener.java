package com.sollerio.gtmccloud.message.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.sollerio.gtmccloud.message.api.Bean.GetComment.Messages;

/**
 * Holds the values for one comment row and forwards them with the clicked view to
 * CommentArticleContent.onCommentClick. checked is an array, so changes by the handler are seen
 * by everyone holding it.
 */
public final class CommentClickListener implements View.OnClickListener {

    public CommentClickListener(CommentArticleContent callback, int position, boolean[] checked, AppCompatTextView textView, Messages message) {
        this.callback = callback;
        this.position = position;
        this.checked = checked;
        this.textView = textView;
        this.message = message;
    }

    @Override
    public final void onClick(View it) {
        CommentArticleContent.onCommentClick(this.callback, this.position, this.checked, this.textView, this.message, it);
    }

    public final CommentArticleContent callback;
    public final int position;
    public final boolean[] checked;
    public final AppCompatTextView textView;
    public final Messages message;
}
