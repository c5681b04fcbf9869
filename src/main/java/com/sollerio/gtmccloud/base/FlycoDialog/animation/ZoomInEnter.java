/*
 * Scales a view from half to full size on both axes while raising alpha from 0 to 1, with all
 * three animators running together over one duration.
 */
package com.sollerio.gtmccloud.base.FlycoDialog.animation;

import android.animation.ObjectAnimator;
import android.view.View;

/** Grows the dialog from half size while fading it in. */
public class ZoomInEnter extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
    }
}
