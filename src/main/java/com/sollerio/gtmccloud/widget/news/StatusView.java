/*
 * A frame that swaps its content children for a loading spinner or a message. Every state goes
 * through show, which walks all children. The two own views are visible only when they are the
 * requested state, and every other child only when no state is requested. The retry listener is
 * looked up on tap, so it may be set after showRetry.
 */
package com.sollerio.gtmccloud.widget.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollerio.gtmccloud.R;

/**
 * The status area of a news article: its own children are the content; it can show a loading
 * spinner, an empty text or a retry text in their place. Content shows until told otherwise.
 */
public class StatusView extends FrameLayout {
    public interface OnRetryClickListener {
        void onRetry();
    }

    private final ProgressBar loading;
    private final TextView message;
    private OnRetryClickListener retryListener;

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loading = new ProgressBar(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(16);
        message.setTextColor(getResources().getColor(R.color.news_text_grey));
        message.setPadding(24, 48, 24, 48);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts in the content state, with both status views hidden.
        show(null, null);
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        retryListener = listener;
    }

    public void showLoading() {
        show(loading, null);
    }

    public void showEmpty(String text) {
        show(message, text);
        // Cleared so that a click from an earlier retry state does not fire on the empty text.
        message.setOnClickListener(null);
    }

    public void showRetry() {
        show(message, getResources().getString(R.string.news_retry));
        message.setOnClickListener(v -> {
            if (retryListener != null) retryListener.onRetry();
        });
    }

    public void showContent() {
        show(null, null);
    }

    /** Shows one of the status views, or the content children when state is null. */
    private void show(View state, String text) {
        message.setText(text);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean own = child == loading || child == message;
            // For example, showLoading makes the spinner VISIBLE and the message and content GONE,
            // while showContent leaves only the content VISIBLE.
            child.setVisibility((own ? child == state : state == null) ? VISIBLE : GONE);
        }
    }
}
