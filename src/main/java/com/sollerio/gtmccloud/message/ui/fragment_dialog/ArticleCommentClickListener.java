/*
 * Carries one comment row's context into a click: the constructor stores the owner, row position,
 * checked-state array, text view and message, and onClick passes all of them plus the tapped view
 * to the static CommentArticleDialogContent.onCommentClick.
 */
package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.sollerio.gtmccloud.message.api.Bean.GetComment.Messages;

/**
 * Holds one row's position, text view and message, plus the checked-state array, and forwards them
 * with the clicked view to CommentArticleDialogContent.onCommentClick.
 */
public final class ArticleCommentClickListener implements View.OnClickListener {
    public final CommentArticleDialogContent owner;

    public final int position;

    /**
     * Kept by reference, not copied, so writes to it made through onCommentClick are seen by any
     * other holder of the same array.
     */
    public final boolean[] checkedStates;

    public final AppCompatTextView textView;

    public final Messages message;

    public ArticleCommentClickListener(CommentArticleDialogContent owner, int position, boolean[] checkedStates, AppCompatTextView textView, Messages message) {
        this.owner = owner;
        this.position = position;
        this.checkedStates = checkedStates;
        this.textView = textView;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        CommentArticleDialogContent.onCommentClick(this.owner, this.position, this.checkedStates, this.textView, this.message, v);
    }
}
