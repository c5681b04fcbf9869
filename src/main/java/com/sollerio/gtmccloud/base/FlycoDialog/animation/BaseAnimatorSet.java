/*
 * Builds and runs a one-shot property animation on a dialog view: playOn starts a fresh set, lets
 * the subclass's setAnimation add animators to it, applies one duration and calls back at the end.
 */
package com.sollerio.gtmccloud.base.FlycoDialog.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * An enter or exit animation of a BaseDialog's content: subclasses fill animatorSet for a view.
 */
public abstract class BaseAnimatorSet {
    protected long duration = 250;
    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View view);

    /** Plays the animation on view; onEnd (may be null) runs when it ends. */
    public void playOn(View view, Runnable onEnd) {
        // A new set per call keeps the animators and end listeners of an earlier play from running
        // again.
        animatorSet = new AnimatorSet();
        setAnimation(view);
        // Applied after setAnimation, so the 250 ms default, or a subclass's value, overrides each
        // child's own duration.
        animatorSet.setDuration(duration);
        if (onEnd != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.run();
                }
            });
        }
        animatorSet.start();
    }
}
