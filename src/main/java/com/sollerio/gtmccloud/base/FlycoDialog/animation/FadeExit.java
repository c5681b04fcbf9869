/*
 * Fades a view from fully opaque to fully transparent, using BaseAnimatorSet's shared set and
 * duration.
 */
package com.sollerio.gtmccloud.base.FlycoDialog.animation;

import android.animation.ObjectAnimator;
import android.view.View;

/** Fades the dialog out. */
public class FadeExit extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
    }
}
