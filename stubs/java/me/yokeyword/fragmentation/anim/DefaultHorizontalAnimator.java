package me.yokeyword.fragmentation.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Stand-in for Fragmentation's DefaultHorizontalAnimator (not served by any registry): a started
 * fragment slides in from the right over the current one, and slides out to the right when popped.
 */
public class DefaultHorizontalAnimator {
    private static final long DURATION = 300;

    /** The animator for a fragment view; pop tells a back move from a forward one. */
    public Animator createAnimator(boolean enter, boolean pop, float width) {
        float from = enter ? (pop ? -width / 4 : width) : 0;
        float to = enter ? 0 : (pop ? width : -width / 4);
        return ObjectAnimator.ofFloat(null, View.TRANSLATION_X, from, to).setDuration(DURATION);
    }
}
