/*
 * Grows the target from scale 0 to 1 on both axes while raising alpha from 0.5 to 1, with all
 * three animators set to play together.
 */
package com.talrolor.anim;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class EnlargeAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "alpha", 0.5f, 1.0f), ObjectAnimator.ofFloat(target, "scaleY", 0.0f, 1.0f), ObjectAnimator.ofFloat(target, "scaleX", 0.0f, 1.0f));
    }
}
