package com.yarolegovich.slidingrootnav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

/**
 * Stand-in for SlidingRootNav (not served by any registry): the menu layout lies under the
 * activity's content view; opening moves the content aside by the drag distance (scaled,
 * raised and shifted as set) and closing brings it back, each with a short animation that the
 * drag state listeners follow. The menu opens and closes by call, and by a tap on the content.
 */
public class SlidingRootNav extends FrameLayout {
    private static final String STATE_KEY = "slidingrootnav";
    private final SlidingRootNavBuilder settings;
    private final View menu;
    private final View root;
    private final Rect hit = new Rect();
    private float progress;
    private boolean opened;
    private ValueAnimator animator;

    SlidingRootNav(SlidingRootNavBuilder settings, View root) {
        super(settings.activity);
        this.settings = settings;
        this.root = root;
        menu = LayoutInflater.from(settings.activity).inflate(settings.menuLayoutRes, this, false);
        addView(menu);
        addView(root);
        opened = settings.menuOpened;
        if (settings.activity instanceof SavedStateRegistryOwner) {
            SavedStateRegistry registry = ((SavedStateRegistryOwner) settings.activity).getSavedStateRegistry();
            Bundle saved = registry.consumeRestoredStateForKey(STATE_KEY);
            if (settings.savedState != null && saved != null) {
                opened = saved.getBoolean(STATE_KEY, opened);
            }
            registry.unregisterSavedStateProvider(STATE_KEY);
            registry.registerSavedStateProvider(STATE_KEY, () -> {
                Bundle state = new Bundle();
                state.putBoolean(STATE_KEY, opened);
                return state;
            });
        }
        apply(opened ? 1f : 0f);
    }

    public boolean isMenuOpened() {
        return opened;
    }

    public void openMenu() {
        moveTo(true);
    }

    public void closeMenu() {
        moveTo(false);
    }

    private void moveTo(boolean open) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, open ? 1f : 0f).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private boolean started;

            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                // The first frame that moves reports the start (not the update made inside start()).
                if (!started && a.getAnimatedFraction() > 0) {
                    started = true;
                    for (DragStateListener listener : settings.dragStateListeners) {
                        listener.onDragStart();
                    }
                }
                apply((Float) a.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (cancelled) {
                    return;
                }
                opened = open;
                for (DragStateListener listener : settings.dragStateListeners) {
                    listener.onDragEnd(opened);
                }
            }
        });
        animator.start();
    }

    private void apply(float progress) {
        this.progress = progress;
        float density = getResources().getDisplayMetrics().density;
        float side = settings.gravity == SlideGravity.LEFT ? 1 : -1;
        root.setTranslationX(side * settings.dragDistanceDp * density * progress);
        root.setTranslationY(settings.rootViewYTranslationDp * density * progress);
        root.setElevation(settings.rootViewElevationDp * density * progress);
        float scale = 1f - (1f - settings.rootViewScale) * progress;
        root.setScaleX(scale);
        root.setScaleY(scale);
        // A closed menu stays hidden, so touches that the content leaves never reach it.
        menu.setVisibility(progress > 0 ? VISIBLE : INVISIBLE);
    }

    private boolean onContent(MotionEvent ev) {
        root.getHitRect(hit);
        return hit.contains((int) ev.getX(), (int) ev.getY());
    }

    /**
     * Only the tap that closes an open menu is intercepted here; SlidingRootNav also lets a finger
     * drag the content from the side to open or close the menu, which this stub never does, so the
     * menu moves only through openMenu, closeMenu or that tap.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return opened && !settings.contentClickableWhenMenuOpened && onContent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!opened || settings.contentClickableWhenMenuOpened) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && onContent(ev)) {
            closeMenu();
        }
        return true;
    }
}
