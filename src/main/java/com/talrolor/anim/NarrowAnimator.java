/*
 * Shrinks the target from scale 1 to 0 on both axes while lowering alpha from 1 to 0.5, with all
 * three animators set to play together.
 */
package com.talrolor.anim;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class NarrowAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.5f), ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 0.0f), ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 0.0f));
    }
}
