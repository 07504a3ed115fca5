/*
 * Fades the target out while moving it up by half its parent's height and bumping its scale to 1.2
 * and back.
 */
package com.talrolor.anim;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideOutUpAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // The target must have a ViewGroup parent; the integer division truncates, so a parent
        // height of 801 gives -400.
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.0f), ObjectAnimator.ofFloat(target, "translationY", 0.0f, -((ViewGroup) target.getParent()).getHeight() / 2), ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 1.2f, 1.0f), ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 1.2f, 1.0f));
    }
}
