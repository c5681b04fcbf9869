/*
 * Builds its content once in onCreate and fixes its width there, so widthScale must be set before
 * the dialog is first shown. onStart then runs setUiBeforShow and the show animation on every
 * show. When a dismiss animation is set, dismiss closes the dialog only after it ends. The fluent
 * setters return T so calls chain on the subclass type.
 */
package com.sollerio.gtmccloud.base.FlycoDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.base.FlycoDialog.animation.BaseAnimatorSet;

/**
 * Borderless centred dialog (the app's copy of FlycoDialog's base). A subclass builds its content
 * in onCreateView() and wires it in setUiBeforShow(); the content is widthScale of the screen
 * wide and plays showAnim when shown and dismissAnim before it is dismissed.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    private float widthScale = 1f;
    private BaseAnimatorSet showAnim, dismissAnim;
    private View content;
    /**
     * True while the dismiss animation runs, so repeated dismiss calls in that time are ignored.
     */
    private boolean dismissing;

    public BaseDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = onCreateView();
        // E.g. a 1080 px wide screen with widthScale 0.8 gives 864 px.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
        setContentView(content, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        if (showAnim != null) showAnim.playOn(content, null);
    }

    @Override
    public void dismiss() {
        // Without a dismiss animation, or before onCreate has built the content, the dialog closes
        // at once.
        if (dismissAnim == null || content == null) {
            super.dismiss();
        } else if (!dismissing) {
            dismissing = true;
            dismissAnim.playOn(content, () -> {
                dismissing = false;
                super.dismiss();
            });
        }
    }

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        this.widthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
        return (T) this;
    }

    public int dp2px(float dp) {
        // Adding 0.5 rounds to nearest before the cast truncates: 15 dp at density 1.5 gives 22.5
        // + 0.5, so 23.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
