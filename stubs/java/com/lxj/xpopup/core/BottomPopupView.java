package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

import androidx.annotation.NonNull;

/**
 * Stand-in for XPopup's BottomPopupView (not served by any registry): content along the bottom
 * edge, sliding up unless another animation is chosen.
 */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * The content is fixed along the bottom edge and cannot be dragged down to close, unlike
     * XPopup's BottomPopupView, which lets the user drag the content down to dismiss it.
     */
    @Override
    protected LayoutParams createContentParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    protected GradientDrawable createDefaultBackground() {
        GradientDrawable background = super.createDefaultBackground();
        float r = 12 * getResources().getDisplayMetrics().density;
        background.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        return background;
    }

    @Override
    protected void animateIn() {
        if (popupInfo.popupAnimation != null) {
            super.animateIn();
            return;
        }
        contentContainer.setTranslationY(getResources().getDisplayMetrics().heightPixels);
        contentContainer.animate().translationY(0f).setDuration(250);
    }
}
