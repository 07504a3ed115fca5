/*
 * Builds one animator run from chained settings: with wraps the animator in a Composer, duration
 * and delay record values, and playOn writes them to the animator and starts it on the view.
 */
package com.talrolor.anim;

import android.view.View;

/**
 * Fluent runner: AnimHelper.with(new EnlargeAnimator()).duration(200).delay(100).playOn(view).
 */
public class AnimHelper {

    public static Composer with(BaseViewAnimator animator) {
        return new Composer(animator);
    }

    public static final class Composer {
        private final BaseViewAnimator animator;
        /**
         * playOn always writes this value, so any setDuration made on the animator beforehand is
         * overwritten; the default is BaseViewAnimator.DURATION.
         */
        private long duration = BaseViewAnimator.DURATION;
        private long delay = 0;

        private Composer(BaseViewAnimator animator) {
            this.animator = animator;
        }

        public Composer duration(long ms) {
            duration = ms;
            return this;
        }

        public Composer delay(long ms) {
            delay = ms;
            return this;
        }

        public BaseViewAnimator playOn(View target) {
            animator.setDuration(duration).setStartDelay(delay);
            animator.animate(target);
            return animator;
        }
    }
}
