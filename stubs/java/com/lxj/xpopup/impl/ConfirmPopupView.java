/*
 * Builds its views in code rather than inflating a layout as XPopup does. An empty title is left
 * out, a hidden cancel button is GONE, and an empty button text falls back to the platform OK or
 * Cancel. The card is at least three quarters of the screen wide, so 810 px on a 1080 px screen.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Stand-in for XPopup's ConfirmPopupView (not served by any registry): a title, a text, and a
 * cancel and a confirm button; each button runs its listener and closes the popup.
 */
public class ConfirmPopupView extends CenterPopupView {
    private final CharSequence title;
    private final CharSequence content;
    private final CharSequence cancelText;
    private final CharSequence confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean isHideCancel;

    public ConfirmPopupView(@NonNull Context context, CharSequence title, CharSequence content,
                            CharSequence cancelText, CharSequence confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean isHideCancel) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.isHideCancel = isHideCancel;
    }

    @Override
    protected void onCreate() {
        Context context = getContext();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad / 2);
        layout.setMinimumWidth(getResources().getDisplayMetrics().widthPixels * 3 / 4);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setGravity(Gravity.CENTER);
            layout.addView(titleView);
        }
        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setPadding(0, pad / 2, 0, pad / 2);
        layout.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(button(cancelText, android.R.string.cancel, isHideCancel, v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        }));
        buttons.addView(button(confirmText, android.R.string.ok, false, v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        }));
        layout.addView(buttons);
        contentContainer.addView(layout);
    }

    private Button button(CharSequence text, int defaultText, boolean hidden, View.OnClickListener listener) {
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(TextUtils.isEmpty(text) ? getContext().getText(defaultText) : text);
        button.setVisibility(hidden ? View.GONE : View.VISIBLE);
        button.setOnClickListener(listener);
        return button;
    }
}
