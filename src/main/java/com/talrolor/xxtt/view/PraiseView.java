/*
 * Renders a like control made of a count label and two stacked images, one for the unpraised state
 * and one for the praised state. On a tap it either reports an existing praise or plays an
 * animation and sends a praise request. Callers configure it through chained setters. SetFeedId
 * must run before any tap, because checkChange does nothing while feedId is -1. isChecked turns
 * true only through SetSelecte, which the request callback calls after incrementing praiseNumber,
 * so the count and the filled image change together. OnPraisCheckedListener hears which branch
 * each tap took.
 */
package com.talrolor.xxtt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.talrolor.anim.AnimHelper;
import com.talrolor.anim.EnlargeAnimator;
import com.talrolor.anim.NarrowAnimator;
import com.talrolor.anim.PulseAnimator;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.R;

public class PraiseView extends LinearLayout implements Checkable {

    protected static final String TAG = "PraiseView";
    protected FrameLayout frameLayout;
    protected TextView textView, textNumber;
    protected RelativeLayout praise_layout;
    protected CheckedImageView imageView, imageViewWhite;
    protected boolean isChecked = false;
    protected int padding;
    /**
     * Shown when a tap lands on a view that is already praised; SetToastString replaces it.
     */
    protected String toast = "您已经点过赞了";
    protected OnPraisCheckedListener praiseCheckedListener;
    /**
     * -1 marks an unset feed, and checkChange refuses to act until SetFeedId stores another value.
     */
    protected int feedId = -1;
    /**
     * Count shown in textNumber; PraiseAPI adds one to it for each request answered with status
     * code 0.
     */
    protected int praiseNumber = 0;
    protected int type;

    public PraiseView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initalize();
    }

    public PraiseView(Context context) {
        super(context);
        initalize();

    }


    /**
     * Only true swaps in the alternate drawables; false leaves the current images untouched and
     * cannot swap them back.
     */
    public PraiseView SetImg(boolean isChange) {
        if (isChange) {
            imageView.setImageResource(R.drawable.ic_good_e);
            imageViewWhite.setImageResource(R.drawable.ic_good_c);
        }
        return this;
    }

    /**
     * Uses GONE, which frees the hidden image's layout space, whereas SetSelecte uses INVISIBLE,
     * which keeps it.
     */
    public PraiseView setDingVisible(boolean isDing) {
        if (isDing) {
            imageView.setVisibility(VISIBLE);
            imageViewWhite.setVisibility(GONE);
        } else {
            imageView.setVisibility(GONE);
            imageViewWhite.setVisibility(VISIBLE);
        }
        return this;


    }


    public PraiseView SetTextSize(float size) {
        textView.setTextSize(size);
        return this;
    }

    public PraiseView SetTextNumberSize(float size) {
        textNumber.setTextSize(size);
        return this;
    }


    /**
     * Sets the left padding and resets the top, right and bottom padding to 0.
     */
    public PraiseView number_hand_margin (int left){
        textNumber.setPadding(left, 0, 0, 0);
        return this;
    }

    public PraiseView SetToastString(String toast) {

        this.toast = toast;
        return this;
    }

    /**
     * Writes the count straight into textNumber but leaves the images and colour unchanged; the
     * four-argument overload also applies the praised state.
     */
    public PraiseView SetFeedId(int feedId, int praiseNumber, int type) {
        this.praiseNumber = praiseNumber;
        textNumber.setText(String.valueOf(praiseNumber));
        this.feedId = feedId;
        this.type = type;
        return this;
    }

    public PraiseView SetFeedId(int feedId, int praiseNumber, int type, boolean isChecked) {
        SetFeedId(feedId, praiseNumber, type);
        SetSelecte(isChecked);
        return this;
    }

    /**
     * false makes the view ignore taps, e.g. the down vote once the up vote is given.
     */
    public PraiseView SetNOclick(boolean clickable) {
        // Android does not run performClick for a disabled view, so checkChange is skipped for
        // taps, but toggle() called from code still reaches it.
        setEnabled(clickable);
        return this;
    }

    protected void initalize() {
        setClickable(true);
        // Inflating with a null parent drops the layout root's layout_ attributes, so addView
        // gives praise_layout default LinearLayout parameters.
        praise_layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.praise_xml, null);
        textView = (TextView) praise_layout.findViewById(R.id.textView);
        textNumber = (TextView) praise_layout.findViewById(R.id.number);
        imageView = (CheckedImageView) praise_layout.findViewById(R.id.imageView);
        imageViewWhite = (CheckedImageView) praise_layout.findViewById(R.id.imageViewWhite);
        textNumber.setTextColor(0xff999999);
        addView(praise_layout);


    }


    @Override
    public void setChecked(boolean checked) {


    }

    /**
     * True shows the filled image and the highlight colour; false shows the outline image and
     * grey. Only the true branch rewrites the count, which is how a value incremented by PraiseAPI
     * reaches the screen, so 4 is displayed as 5 after a success.
     */
    public void SetSelecte(Boolean isChecked) {

        this.isChecked = isChecked;
        if (isChecked) {
            imageViewWhite.setVisibility(INVISIBLE);
            imageView.setVisibility(VISIBLE);
            textNumber.setText(String.valueOf(praiseNumber));
            textNumber.setTextColor(0xfff85959);
        } else {
            imageViewWhite.setVisibility(VISIBLE);
            imageView.setVisibility(INVISIBLE);
            textNumber.setTextColor(0xff999999);
        }
    }

    /**
     * Same as SetSelecte(Boolean), except that the unselected branch also logs postion.
     */
    public void SetSelecte(Boolean isChecked, int postion) {

        this.isChecked = isChecked;
        if (isChecked) {
            imageViewWhite.setVisibility(INVISIBLE);
            imageView.setVisibility(VISIBLE);
            textNumber.setText(String.valueOf(praiseNumber));
            textNumber.setTextColor(0xfff85959);
        } else {
            LogUtils.d(postion);
            imageViewWhite.setVisibility(VISIBLE);
            imageView.setVisibility(INVISIBLE);
            textNumber.setTextColor(0xff999999);
        }
    }


    @Override
    public boolean performClick() {
        // Runs the praise logic before super, so any OnClickListener on this view runs after the
        // animation has started or the toast has shown.
        checkChange();
        return super.performClick();

    }

    @Override
    public void toggle() {
        checkChange();
    }

    public void checkChange() {

        // Without a feed id there is nothing to send, so the tap is only logged.
        if (feedId == -1) {
            MyLog.i(TAG, "首先设置feedId");

        } else {
            // Already praised: the listener is told and the toast shown, with no request and no
            // animation.
            if (isChecked) {
                if (praiseCheckedListener != null) {
                    praiseCheckedListener.onPraisChecked();
                }
                CustomeToast.showToast(getContext(), toast);
            } else {


                // Timeline from the tap, in ms: imageView pulses from 0 to 100, imageViewWhite
                // shrinks from 0 to 100, imageView enlarges from 100 to 300 and textView enlarges
                // from 100 to 450. The listener here only forwards to the adapter.
                AnimHelper.with(new PulseAnimator().addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                    }
                })).duration(100).playOn(imageView);


                AnimHelper.with(new NarrowAnimator()).duration(100).playOn(imageViewWhite);
                AnimHelper.with(new EnlargeAnimator()).duration(200).delay(100).playOn(imageView);


                AnimHelper.with(new PulseAnimator()).duration(100).playOn(textView);
                // At 100 ms, when imageViewWhite finishes shrinking, the label and the filled
                // image are made visible for the enlarge steps.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        textView.setVisibility(VISIBLE);
                        imageView.setVisibility(VISIBLE);

                    }
                }, 100);
                // When the label's enlarge ends, about 450 ms after the tap, the label and the
                // outline image are hidden and the count takes the highlight colour.
                AnimHelper.with(new EnlargeAnimator().addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        super.onAnimationEnd(animation);
                        textView.setVisibility(GONE);
                        imageViewWhite.setVisibility(GONE);
                        AnimHelper.with(new EnlargeAnimator()).playOn(imageViewWhite);
                        textNumber.setTextColor(0xfff85959);
                        imageView.setVisibility(VISIBLE);

                    }
                }))
                        .duration(350).delay(100).playOn(textView);
                // isChecked is still false here; it becomes true only when the response reaches
                // SetSelecte(true).
                PraiseAPI();
                if (praiseCheckedListener != null) {
                    praiseCheckedListener.onParisNoChecked();
                }


            }
        }

    }


    private void PraiseAPI() {
        // Sends feedId and type from SetFeedId together with the constant 1; both callbacks update
        // this view directly.
        new TouTiaoTopicApi().Praise(feedId, 1, type, getContext(), new ApiListener() {
            @Override
            public void onSuccess(Object o, String info) {
                ResultModel resultModel = (ResultModel) o;
                // Only status code 0 counts as success; any other code leaves the count and the
                // images as they are.
                if (resultModel.getStatus().getCode() == 0) {
                    LogUtils.d("点赞成功");
                    praiseNumber++;
                    SetSelecte(true);
                }

            }

            @Override
            public void onFailed(int result, String info) {
                // A failed request restores the outline image and the grey count without touching
                // praiseNumber.
                SetSelecte(false);
            }
        });
    }


    @Override
    public boolean isChecked() {
        return isChecked;
    }

    public void setOnPraisCheckedListener(OnPraisCheckedListener praiseCheckedListener) {
        this.praiseCheckedListener = praiseCheckedListener;
    }


    /**
     * onPraisChecked fires on a tap when the view is already praised; onParisNoChecked fires after
     * a new praise request is sent, before its result is known.
     */
    public interface OnPraisCheckedListener {
        void onPraisChecked();

        void onParisNoChecked();
    }


}
