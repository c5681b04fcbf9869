/*
 * Keeps at most one prompt open: every show closes the previous dialog and drops pending timers
 * before it builds a new view in code. Loading boxes stay until dismissImmediately. Success and
 * error boxes close themselves through a main-thread timer. Warnings wait for a button, the back
 * key, or an outside tap when touchAble is set. All settings come from one Builder that is read at
 * each show.
 */
package com.sollerio.gtmccloud.message.module.PromptDialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A prompt in its own window above the activity and its dialogs: a loading box, a success or
 * error box that closes itself after the loading duration, or a warning with buttons.
 */
public class PromptDialog {
    private final Activity activity;
    /**
     * Returned as is by getDefaultBuilder, so changes to it apply to every later prompt.
     */
    private final Builder builder = new Builder();
    /**
     * Runs the auto-close timers and the delayed clicks on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null whenever no prompt is open.
     */
    private Dialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public Builder getDefaultBuilder() {
        return builder;
    }

    public void showLoading(String text) {
        show(text, true, null, null);
    }

    public void showSuccess(String text) {
        // The mark goes before the text; the close timer starts only after the dialog is shown.
        show("✓ " + text, false, null, null);
        closeLater();
    }

    public void showError(String text) {
        show("✕ " + text, false, null, null);
        closeLater();
    }

    /**
     * A warning with two buttons; either closes it before its listener runs.
     */
    public void showWarnAlert(String text, PromptButton cancel, PromptButton confirm) {
        show(text, false, cancel, confirm);
    }

    public void dismissImmediately() {
        // Removes every pending close timer and any delayed click that has not run yet, so an old
        // timer never closes a newer prompt.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    private void closeLater() {
        // With the default 1000 ms, a success box closes one second later unless another prompt
        // replaces it first.
        handler.postDelayed(this::dismissImmediately, builder.loadingDuration);
    }

    private void show(String text, boolean loading, PromptButton cancel, PromptButton confirm) {
        dismissImmediately();
        // Nothing new is shown for an activity that is finishing, but the previous prompt has
        // still been closed.
        if (activity.isFinishing()) return;
        // Sizes are given in dp and turned into pixels by density; at density 2, the minimum width
        // of 160 becomes 320 px and the default radius of 3 becomes 6 px.
        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth((int) (160 * dp));
        box.setBackground(round(Color.WHITE, builder.round * dp));
        // The spinner sits above the text only in loading boxes.
        if (loading) box.addView(new ProgressBar(activity));
        TextView message = new TextView(activity);
        message.setText(text);
        message.setTextColor(Color.DKGRAY);
        message.setTextSize(16);
        message.setGravity(Gravity.CENTER);
        int pad = (int) (20 * dp);
        message.setPadding(pad, pad, pad, pad);
        box.addView(message);
        if (confirm != null) {
            LinearLayout buttons = new LinearLayout(activity);
            // Width 0 with weight 1 splits the row evenly between cancel and confirm, each 44 dp
            // tall.
            buttons.addView(button(cancel), new LinearLayout.LayoutParams(0, (int) (44 * dp), 1));
            buttons.addView(button(confirm), new LinearLayout.LayoutParams(0, (int) (44 * dp), 1));
            box.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        // A transparent window background lets the rounded white box show its corners.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only warnings can be closed by the back key; loading, success and error boxes ignore it
        // and outside taps.
        dialog.setCancelable(confirm != null);
        dialog.setCanceledOnTouchOutside(confirm != null && builder.touchAble);
        // Cancelling a warning by back or by an outside tap runs the cancel listener as if cancel
        // were tapped; cancel must not be null whenever confirm is given.
        if (confirm != null && cancel.listener != null) dialog.setOnCancelListener(d -> cancel.listener.onClick(cancel));
        dialog.show();
    }

    private TextView button(PromptButton promptButton) {
        TextView view = new TextView(activity);
        view.setText(promptButton.text);
        view.setTextColor(promptButton.textColor);
        view.setGravity(Gravity.CENTER);
        StateListDrawable background = new StateListDrawable();
        // Only the pressed state has a colour; otherwise the button has no background.
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(promptButton.focusBacColor));
        view.setBackground(background);
        view.setOnClickListener(v -> {
            // The prompt closes before the listener runs, so a listener can show a new prompt
            // without it being closed at once.
            dismissImmediately();
            if (promptButton.listener == null) return;
            // A delayed click is posted to run after the current tap has been handled; a show that
            // comes before it runs drops it.
            if (promptButton.delyClick) handler.post(() -> promptButton.listener.onClick(promptButton));
            else promptButton.listener.onClick(promptButton);
        });
        return view;
    }

    /**
     * Builds the filled, rounded background; the radius is in pixels.
     */
    private static GradientDrawable round(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * How the prompt looks and behaves: touchAble lets a tap beside a warning cancel it, round is
     * the corner radius in dp, loadingDuration how long a success or error stays, in ms.
     */
    public static class Builder {
        boolean touchAble;
        /**
         * In dp, converted to pixels at each show.
         */
        float round = 3;
        long loadingDuration = 1000;

        public Builder touchAble(boolean touchAble) {
            this.touchAble = touchAble;
            return this;
        }

        public Builder round(float round) {
            this.round = round;
            return this;
        }

        public Builder loadingDuration(long loadingDuration) {
            this.loadingDuration = loadingDuration;
            return this;
        }
    }
}
