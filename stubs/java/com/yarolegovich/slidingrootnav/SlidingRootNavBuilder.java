package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SlidingRootNav's builder (not served by any registry): collects the settings, then
 * inject() puts the menu layout under the activity's content view.
 */
public class SlidingRootNavBuilder {
    final Activity activity;
    int dragDistanceDp = 180;
    /**
     * With no scale, elevation or offset set, the content only slides here; SlidingRootNav, given
     * none of these, applies its own default scale and elevation.
     */
    float rootViewScale = 1f;
    int rootViewElevationDp;
    int rootViewYTranslationDp;
    SlideGravity gravity = SlideGravity.LEFT;
    boolean menuOpened;
    boolean contentClickableWhenMenuOpened = true;
    Bundle savedState;
    int menuLayoutRes;
    final List<DragStateListener> dragStateListeners = new ArrayList<>();

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    /** How far the content moves aside, in dp. */
    public SlidingRootNavBuilder withDragDistance(int dp) {
        dragDistanceDp = dp;
        return this;
    }

    /** The content's scale when the menu is open. */
    public SlidingRootNavBuilder withRootViewScale(float scale) {
        rootViewScale = scale;
        return this;
    }

    public SlidingRootNavBuilder withRootViewElevation(int dp) {
        rootViewElevationDp = dp;
        return this;
    }

    public SlidingRootNavBuilder withRootViewYTranslation(int dp) {
        rootViewYTranslationDp = dp;
        return this;
    }

    public SlidingRootNavBuilder withGravity(SlideGravity gravity) {
        this.gravity = gravity;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        menuOpened = opened;
        return this;
    }

    /** With false, a tap on the content while the menu is open closes the menu instead. */
    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        contentClickableWhenMenuOpened = clickable;
        return this;
    }

    /** The activity's saved state; when given, the menu comes back open or closed as it was. */
    public SlidingRootNavBuilder withSavedState(Bundle state) {
        savedState = state;
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        menuLayoutRes = layoutRes;
        return this;
    }

    public SlidingRootNavBuilder addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        android.view.View root = contentParent.getChildAt(0);
        contentParent.removeView(root);
        SlidingRootNav nav = new SlidingRootNav(this, root);
        contentParent.addView(nav, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return nav;
    }
}
