/*
 * Sets scaleX, scaleY and alpha to run from 0 to 0 together, so the target stays collapsed and
 * transparent for the whole run.
 */
package com.talrolor.anim;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class PulseAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "scaleY", 0.0f, 0.0f), ObjectAnimator.ofFloat(target, "scaleX", 0.0f, 0.0f), ObjectAnimator.ofFloat(target, "alpha", 0.0f, 0.0f));
    }
}
