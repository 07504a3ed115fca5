/*
 * Builds view animations in two styles: classic view Animations that the methods start on the view
 * right away, and property ObjectAnimators or AnimatorSets that are returned for the caller to
 * start. The one exception is enlargeANDnarrowANDenlarge, which chains narrow and enlarge and
 * starts them itself. The private helpers share ANIM_DURATION, which is used whenever the given
 * duration is not positive. Pivots for the returned AnimatorSets are set through ViewHelper before
 * the scale animators run.
 */
package com.talrolor.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewHelper;

public class AnimUtils {
	/**
	 * Default length in milliseconds: the fallback for a non-positive duration and the fixed
	 * length of the two scroll slides.
	 */
	private static long ANIM_DURATION = 200;

	/**
	 * 旋转动画
	 * 
	 * @param view
	 * @param formDegrees
	 * @param toDegrees
	 * @param duration
	 */
	private void rotateAnim(View view, int formDegrees, int toDegrees,
			long duration) {
		view.setVisibility(View.VISIBLE);
		// Pivot values of 0.5 RELATIVE_TO_SELF rotate around the view's center; a duration of 0 or
		// less falls back to 200 ms.
		RotateAnimation rotateAnimation = new RotateAnimation(formDegrees,
				toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		if (duration > 0) {
			rotateAnimation.setDuration(duration);
		} else {
			rotateAnimation.setDuration(ANIM_DURATION);
		}
		view.startAnimation(rotateAnimation);
	}

	/**
	 * 显隐动画
	 * 
	 * @param view
	 * @param start
	 * @param to
	 * @param duration
	 */
	private void toVisibleAnim(View view, float start, float to, long duration) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(start, to);
		if (duration > 0) {
			alphaAnimation.setDuration(duration);
		} else {
			alphaAnimation.setDuration(ANIM_DURATION);
		}
		view.startAnimation(alphaAnimation);

	}

	/**
	 * 放大缩小动画
	 * 
	 * @param view
	 * @param start
	 * @param to
	 * @param duration
	 */
	private void toHideAnim(View view, float start, float to, long duration) {
		// The same factor applies to both axes around the center, so start 1 and to 0 shrinks the
		// view to a point in its middle.
		ScaleAnimation scaleAnimation = new ScaleAnimation(start, to, start, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		if (duration > 0) {
			scaleAnimation.setDuration(duration);
		} else {
			scaleAnimation.setDuration(ANIM_DURATION);
		}
		view.startAnimation(scaleAnimation);

	}

	/**
	 * 滚动显示
	 * 
	 * @param view
	 */
	private void showScrollAnim(View view) {
		view.setVisibility(View.VISIBLE);
		// fromX 1.0 RELATIVE_TO_SELF starts the view one full width to the right and slides it to
		// its place.
		TranslateAnimation mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(ANIM_DURATION);
		view.startAnimation(mShowAction);
	}

	/**
	 * 滚动隐藏
	 * 
	 * @param view
	 */
	private void hiddenScrollAnim(LinearLayout view) {
		view.setVisibility(View.GONE);
		// Moves the view from its place to one full width to the right, with no vertical motion.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(ANIM_DURATION);
		view.startAnimation(mHiddenAction);
	}

	// 缩小动画
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static ObjectAnimator narrow(View view) {
		// pvhX animates alpha, not x: the view fades to half opacity while both scales fall to 0
		// within 100 ms.
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 1.0f,
				0.5f);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX",
				1.0f, 0.0f);
		PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY",
				1.0f, 0.0f);
		return ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhZ)
				.setDuration(100);
	}

	// 放大动画
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static ObjectAnimator enlarge(View view) {
		// The reverse of narrow over 200 ms, so the pair lasts 300 ms in all.
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 0.5f,
				1.0f);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX",
				0.0f, 1.0f);
		PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY",
				0.0f, 1.0f);
		return ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhZ)
				.setDuration(200);
	}

	// 放大动画
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static ObjectAnimator textenlarge(View view) {
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 0.5f,
				1.0f);
		// Three keyframes are spaced evenly, so the view overshoots to 1.3 at about 175 ms and
		// settles at 1.0 at 350 ms.
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX",
				0.0f, 1.3f, 1.0f);
		PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY",
				0.0f, 1.3f, 1.0f);
		return ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhZ)
				.setDuration(350);
	}

	// 动画组合频道滚动动画
	public static void startChannelAnimation(View target) {
		// From and to values are equal, so nothing moves: the view is held at scale 1.15 and alpha
		// 0.8. The four-argument ScaleAnimation pivots at the top-left, so the view grows right
		// and down.
		ScaleAnimation sa = new ScaleAnimation(1.15f, 1.15f, 1.15f, 1.15f);
		AlphaAnimation aa = new AlphaAnimation(0.8f, 0.8f);
		AnimationSet as = new AnimationSet(true);// 添加动画的集合里面
		as.addAnimation(sa);
		as.addAnimation(aa);
		// The set's duration of 1,000,000 ms, about 16.7 minutes, applies to both children.
		as.setDuration(1000000);
		target.startAnimation(as);

	}

	// 缩小->放大
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void enlargeANDnarrowANDenlarge(final View view,
			final boolean isSelected) {
		ObjectAnimator anim1 = narrow(view);
		anim1.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Selection flips when narrow ends, while the view is at scale 0, so the new state
				// is only seen as it grows back.
				view.setSelected(isSelected);
			}
		});
		ObjectAnimator anim2 = enlarge(view);
		AnimatorSet animatorSet = new AnimatorSet();
		// after() makes enlarge start only once narrow has ended.
		animatorSet.play(anim2).after(anim1);

		animatorSet.start();
	}

	/**
	 * 放大弹出
	 * 
	 * @param view
	 * @param y
	 *            y轴轴心偏移量
	 * @param x
	 *            x轴轴心偏移量
	 * @return
	 */
	public static AnimatorSet scalex(View view, int y, int x) {
		// The pivot is in pixels from the view's top-left, so x and y choose the point the scale
		// grows from.
		ViewHelper.setPivotX(view, x);
		ViewHelper.setPivotY(view, y);
		AnimatorSet animatorSet = new AnimatorSet();
		// Keyframes 0.7, 1.1 and 1.0 give a small overshoot before settling at full size over 300
		// ms, with both axes in step.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX",
				new float[] { 0.7f, 1.1f, 1.0f });
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY",
				new float[] { 0.7f, 1.1f, 1.0f });
		animatorSet.setDuration(300);
		animatorSet.play(scaleX).with(scaleY);
		return animatorSet;
	}

	/**
	 * 缩小
	 *
	 * @param view
	 * @param y
	 *            y轴轴心偏移量
	 * @param x
	 *            x轴轴心偏移量
	 * @return
	 */
	public static AnimatorSet scalexArrow(View view, int y, int x) {
		ViewHelper.setPivotX(view, x);
		ViewHelper.setPivotY(view, y);
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX",
				new float[] {1f, 0.2f });
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY",
				new float[] { 1f, 0.2f });
		animatorSet.setDuration(200);
		animatorSet.play(scaleX).with(scaleY);
		return animatorSet;
	}

	/*
	 * 频道选择缩放动画
	 */
	public static void startChoiceChannel(View view) {
		// The arguments are fromX, toX, fromY, toY, so the width stays unchanged while the height
		// is held at 1.15 for 2 seconds, pivoted at the top-left.
		ScaleAnimation sa = new ScaleAnimation(1, 1, 1.15f, 1.15f);
		AnimationSet as = new AnimationSet(true);// 添加动画的集合里面
		as.addAnimation(sa);
		as.setDuration(2000);
		view.startAnimation(as);
	}

	public static ObjectAnimator translate(View view, int distance, int retime) {
		// Slides the view from 100 px right of its place back to it over 2 seconds; the returned
		// animator is not started.
		ObjectAnimator a = ObjectAnimator.ofFloat(view, "translationX",
				new float[] { 100, 0 });
		a.setDuration(2000);
		return a;
	}

	/** 放大后还原动画 */
	public static ObjectAnimator smallToBigerAnimation(View view) {
		// Scales up to 1.15 and back to 1.0 over 350 ms without touching alpha.
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX",
				1f, 1.15f, 1.0f);
		PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY",
				1f, 1.15f, 1.0f);
		return ObjectAnimator.ofPropertyValuesHolder(view, pvhY, pvhZ)
				.setDuration(350);
	}

	/** 放大缓动 */
	public static ObjectAnimator textenlargeSlow(View view) {
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 0.5f,
				1.0f);
		// Four evenly spaced keyframes reach scale 1 at about 117 ms and 1.2 at about 233 ms, then
		// return to 1.0 at 350 ms, while alpha rises over the whole run.
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX",
				0.0f, 1f, 1.2f, 1.0f);
		PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY",
				0.0f, 1f, 1.2f, 1.0f);
		return ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhZ)
				.setDuration(350);
	}

	/** 节点跟着放大动画 */
	public static ObjectAnimator bigerAnimation(View view) {
		// Paired with smallAnimation: this one ends at 1.1, and that one starts from 1.1 and
		// returns the view to 1.0.
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX",
				1.0f, 1.1f);
		PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY",
				1.0f, 1.1f);
		return ObjectAnimator.ofPropertyValuesHolder(view, pvhY, pvhZ)
				.setDuration(350);
	}

	/** 节点跟着缩小动画 */
	public static ObjectAnimator smallAnimation(View view) {
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX",
				1.1f, 1.0f);
		PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY",
				1.1f, 1.0f);
		return ObjectAnimator.ofPropertyValuesHolder(view, pvhY, pvhZ)
				.setDuration(350);
	}

}
