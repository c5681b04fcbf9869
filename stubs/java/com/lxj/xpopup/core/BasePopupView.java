/*
 * Adds this dimmed overlay to the activity's android.R.id.content. A show while it is attached
 * does nothing, and inflation and onCreate happen on the first show only. Back is always consumed,
 * and Back or a tap on the dim area dismisses only when the settings allow.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Stand-in for XPopup's BasePopupView (not served by any registry): an overlay over the
 * activity's content with a dimmed background. On the first show the layout of getImplLayoutId()
 * is inflated and onCreate() runs; onShow() and onDismiss() follow each show and dismiss. Back and
 * a touch outside the content dismiss it unless the settings say otherwise.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    /** Holds the popup's own views. */
    protected final FrameLayout contentContainer;
    private boolean created;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setFocusableInTouchMode(true);
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) {
                dismiss();
            }
        });
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        addView(contentContainer, createContentParams());
    }

    /** Where the content sits on the screen. */
    protected abstract LayoutParams createContentParams();

    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the content views exist; look them up here. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (getParent() != null) {
            return this;
        }
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, true);
            }
            onCreate();
            View content = contentContainer.getChildCount() > 0 ? contentContainer.getChildAt(0) : null;
            if (content != null && content.getBackground() == null) {
                content.setBackground(createDefaultBackground());
            }
        }
        ViewGroup host = findActivity(getContext()).findViewById(android.R.id.content);
        host.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        animateIn();
        if (popupInfo.autoOpenSoftInput) {
            EditText edit = findEditText(contentContainer);
            if (edit != null) {
                edit.requestFocus();
                post(() -> inputMethod().showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT));
            }
        }
        // onShow runs as soon as the enter animation starts, and dismiss removes the view at once
        // with no exit animation. XPopup instead calls onShow after its animation ends and
        // animates out before onDismiss.
        onShow();
        return this;
    }

    public void dismiss() {
        if (getParent() == null) {
            return;
        }
        inputMethod().hideSoftInputFromWindow(getWindowToken(), 0);
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** A white card behind content that brings no background of its own. */
    protected GradientDrawable createDefaultBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * getResources().getDisplayMetrics().density);
        return background;
    }

    protected void animateIn() {
        if (popupInfo.popupAnimation == PopupAnimation.ScaleAlphaFromCenter) {
            contentContainer.setScaleX(0.85f);
            contentContainer.setScaleY(0.85f);
            contentContainer.setAlpha(0f);
            contentContainer.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(250);
        }
    }

    private InputMethodManager inputMethod() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("A popup needs an Activity context");
        }
        return (Activity) context;
    }
}
