/*
 * Shows short messages as Toast subclasses built from the toast_ver_xml or toast_hzr_xml layouts.
 * The NoRepeat and image methods share one static toast, mToast. Each of those calls removes the
 * pending cancel runnable, updates or creates the toast, shows it, then posts the cancel again, so
 * rapid calls keep one toast on screen and restart its timer. showToast and showIMAGEToast instead
 * build a new toast on every call through Builder. Builder's build method chooses between a custom
 * view, a custom layout and the bundled layouts.
 */
package com.talrolor.utils;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolor.xxtt.R;

public class CustomeToast extends Toast {



    private TextView content;
    private ImageView img;
    /**
     * This is the delay in milliseconds before the shared toast is cancelled. It is used by the
     * two-argument showToastNoRepeat, showIMAGEToastNoRepeat and showToastORshowIMG.
     */
    private static long time = 1000;
    private LinearLayout linearLayout;
    /**
     * Shared by all the synchronized show methods. Once created it is reused, so it keeps the
     * context and layout of the first call.
     */
    private static CustomeToast mToast;
    /**
     * Created during class initialisation, so it posts to the Looper of the thread that first
     * loads this class.
     */
    private static Handler mHandler = new Handler();
    /**
     * Cancels whatever toast mToast holds when it runs.
     */
    private static Runnable runnable = new Runnable() {
        public void run() {
            if (mToast != null) {
                mToast.cancel();
            }
        }
    };

   /**
    * Leaves content and img null, so SetMessage, SetImg and SetImgVisible fail on such an
    * instance. Builder sets the view itself.
    */
   public CustomeToast(Context context) {
        super(context);
    }

    //绑定布局

    public CustomeToast(Context context, String str) {
        super(context);


        // Inflates the vertical layout and binds img and content from it, so the Set* chain
        // methods work on instances made by this constructor.
        linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.toast_ver_xml, null);

            img = (ImageView) linearLayout.findViewById(R.id.img);

        content = (TextView) linearLayout.findViewById(R.id.content);
        content.setText(str);

        this.setGravity(android.view.Gravity.CENTER, 0, 0);//义吐丝位于屏幕的中央

        this.setDuration(Toast.LENGTH_SHORT);//Toast的显示时间

        this.setView(linearLayout); //是自定义的交paul试图加载到taost对象中
    }




    //设置吐司显示的位置





    public CustomeToast SetGravity() {
        this.setGravity(android.view.Gravity.CENTER, 0, 0);//义吐丝位于屏幕的中央

        return this;
    }
    //设置吐司中的文字



    public CustomeToast SetMessage(String msg) {

        content.setText(msg);
        return this;
    }

    //设置吐司中的图片
    public CustomeToast SetImg(final int msg) {
        img.setImageResource(msg);


        return this;
    }

    /**
     * visible is unboxed, so passing null throws.
     */
    public CustomeToast SetImgVisible( Boolean visible) {
        if (visible) {
            img.setVisibility(View.VISIBLE);
        }else{
            img.setVisibility(View.GONE);
        }




        return this;
    }


    //里边有延迟 每次都会执行之前吐司存在的时间
    public synchronized static void showToastNoRepeat(Context context, String text, long duration) {
        // Dropping the pending cancel first stops an earlier call's timer from hiding this message
        // early.
        mHandler.removeCallbacks(runnable);
        if (mToast == null) {
            mToast = new CustomeToast(context,text);
            // The image is hidden only when the toast is first created. A reused toast keeps
            // whatever visibility an earlier call, such as showToastORshowIMG, left on it.
            mToast.SetImgVisible(false);
            mToast.show();
        } else {
            // On reuse only the text changes; the view, gravity and duration stay as first set.
            mToast.SetMessage(text);
            mToast.show();
        }
        // For example, calls at 0 ms and 600 ms with duration 1000 leave a single cancel, which
        // fires at 1600 ms.
        mHandler.postDelayed(runnable, duration);
    }



    // 使用默认的延迟时间
    public synchronized static void showToastNoRepeat(Context context, String text) {
        showToastNoRepeat(context, text, time);
    }

    //没有延迟   默认显示 运行2秒
    public static void showToast(Context mContext, String mMessage) {
        // Builds a fresh toast on each call with no icon and no duration set. Builder keeps the
        // unset duration 0, which equals Toast.LENGTH_SHORT.
        Builder builder = new Builder(mContext)
                .withMessage(mMessage)

                .withGravity(new Gravity(android.view.Gravity.CENTER, 0, 0));
        Toast toast = builder.build();
        toast.show();

    }

//带有展示的图片 里边有延迟
    public synchronized static void showIMAGEToastNoRepeat(Context context, String text) {
        mHandler.removeCallbacks(runnable);
        if (mToast == null) {
            // Unlike showToastNoRepeat, this method never changes image visibility. The image
            // shows as the layout defines it on first creation and as earlier calls left it
            // afterwards.
            mToast = new CustomeToast(context,text);
            mToast.show();
        } else {
            mToast.SetMessage(text);

            mToast.show();
        }
        mHandler.postDelayed(runnable, time);
    }

//带有展示的图片 没有延迟

    public static void showIMAGEToast(Context mContext, String mMessage) {
        // Places the ic_cpm_done icon with the message. In build, a top icon takes precedence over
        // any left icon.
        Builder builder = new Builder(mContext)
                .withMessage(mMessage)

                .withTopIcon(R.drawable.ic_cpm_done)
                .withGravity(new Gravity(android.view.Gravity.CENTER, 0, 0));
        Toast toast = builder.build();
        toast.show();

    }


    /**
     * 根据参数决定是否显示图片
     *
     * @param context
     * @param text
     * @param isVisible 是否显示图片
     */
    public synchronized static void showToastORshowIMG(Context context, String text, Boolean isVisible) {
        mHandler.removeCallbacks(runnable);
        if (mToast == null) {
            mToast = new CustomeToast(context,text);

            mToast.SetImgVisible(isVisible);


            mToast.show();
        } else {
            // Visibility is reset on every reuse, so the shared toast reflects this call's choice
            // rather than an earlier one.
            mToast.SetImgVisible(isVisible);
            mToast.SetMessage(text);
            mToast.show();
        }
        mHandler.postDelayed(runnable, time);
    }


    /**
     * Holds the three arguments for Toast.setGravity, which build passes through unchanged.
     */
    public static class Gravity {
        private int mGravity;
        private int mXOffset;
        private int mYOffset;

        /**
         * Gravity 构造方法
         *
         * @param gravity 吐司显示位置
         * @param XOffset 吐司的X轴偏移量
         * @param YOffset 吐司的Y轴偏移量
         */
        public Gravity(int gravity, int XOffset, int YOffset) {
            mGravity = gravity;
            mXOffset = XOffset;
            mYOffset = YOffset;
        }

        public int getGravity() {
            return mGravity;
        }

        public void setGravity(int gravity) {
            mGravity = gravity;
        }

        public int getXOffset() {
            return mXOffset;
        }

        public void setXOffset(int XOffset) {
            mXOffset = XOffset;
        }

        public int getYOffset() {
            return mYOffset;
        }

        public void setYOffset(int YOffset) {
            mYOffset = YOffset;
        }
    }


    /**
     * 用法
     * Builder builder = null;
     * <p>
     * builder = new Builder(this)
     * .withMessage(progressMessage) //设置显示的吐司信息
     * .withTopIcon(R.drawable.ic_error_green_24dp) //图标设置跟随文字显示,可以根据吐司的方向改变图片位置
     * .withLeftIcon(R.drawable.ic_error_red_24dp) //图标设置跟随文字显示,可以根据吐司的方向改变图片位置
     * .withOrientation(LinearLayout.VERTICAL)     //设置图标的显示方向,默认竖直显示.
     * .withGravity(new Gravity(Gravity.CENTER,0,0)) //设置吐司显示位置
     * .withDuration(Toast.LENGTH_LONG)    //设置吐司的显示时间
     * .withCustomView(view)               //设置用户自定义的View对象
     * .withCustomLayout(R.layout.toast_view) //用户设置自定义的布局文件
     * .withTextSize(15); //设置吐司的字体大小
     * mToast = builder.build();
     * mToast.show();
     */
    public static class Builder {
        private Context mContext;
        private String mMessage;
        /**
         * This is an icon resource id where 0 means no icon. When both the top and left icons are
         * set, build shows the top one.
         */
        private int mTopIcon;
        private int mLeftIcon;
        private Gravity mGravity;
        private int mTextSize;
        /**
         * Defaults to 0, which equals Toast.LENGTH_SHORT. build turns any other value into
         * Toast.LENGTH_LONG.
         */
        private int mShowDuration;
        private View mCustomView;
        /**
         * Used only when positive; 0 selects the bundled layouts.
         */
        private int mCustomLayoutId;
        /**
         * -1 matches neither LinearLayout constant, so the vertical layout is used unless
         * withOrientation(LinearLayout.HORIZONTAL) is called.
         */
        private int mOrientation = -1;//默认竖屏显示


        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * 设置吐司显示信息
         *
         * @param message 显示信息
         * @return
         */
        public Builder withMessage(String message) {
            this.mMessage = message;
            return this;
        }

        /**
         * 设置吐司左图标
         *
         * @param icon 图标资源id
         * @return
         */
        public Builder withLeftIcon(int icon) {
            this.mLeftIcon = icon;
            return this;
        }

        /**
         * 设置吐司图标显示的方向
         *
         * @param orientation
         * @return
         */
        public Builder withOrientation(int orientation) {
            this.mOrientation = orientation;

            return this;
        }

        /**
         * 设置吐司的显示时间 , Toast.LENGTH_SHORT,Toast.LENGTH_LONG
         *
         * @param duration {@link Toast#LENGTH_SHORT}, {@link Toast#LENGTH_LONG}
         * @return
         */
        public Builder withDuration(int duration) {
            this.mShowDuration = duration;
            return this;
        }

        /**
         * 设置吐司顶部图标
         *
         * @param icon 图标资源id
         * @return
         */
        public Builder withTopIcon(int icon) {
            this.mTopIcon = icon;
            return this;
        }

        /**
         * 设置吐司显示字体
         *
         * @param size 字体sp
         * @return
         */
        public Builder withTextSize(int size) {
            this.mTextSize = size;
            return this;
        }

        /**
         * 设置自定义的Toast布局(不能设置中间 的信息效果)
         *
         * @param layout 布局资源id
         * @return
         */
        public Builder withCustomLayout(@LayoutRes int layout) {
            this.mCustomLayoutId = layout;
            return this;
        }

        /**
         * 设置自定义的Toast布局view
         *
         * @param view
         * @return
         */
        public Builder withCustomView(View view) {
            this.mCustomView = view;
            return this;
        }

        /**
         * 设置吐司的显示位置
         *
         * @param gravity
         * @return
         */
        public Builder withGravity(Gravity gravity) {
            this.mGravity = gravity;
            return this;
        }

        /**
         * 创建CustomeToast
         *
         * @return
         */
        public CustomeToast build() {
            //初始化吐司
            CustomeToast toast = new CustomeToast(mContext);

            // A custom view takes over completely: message, icons, text size, gravity and
            // orientation are not applied on this path.
            if (mCustomView != null) {
                toast.setView(mCustomView);
                // For example, withDuration(Toast.LENGTH_SHORT), or no call at all, keeps 0 for a
                // short toast, while withDuration(3000) becomes Toast.LENGTH_LONG.
                toast.setDuration(mShowDuration == Toast.LENGTH_SHORT ? mShowDuration : Toast.LENGTH_LONG);
            } else {
                // With a positive layout id, the bundled layout below is still inflated and filled
                // but never attached, so the message, icon and text size settings do not reach the
                // custom layout.
                if (mCustomLayoutId > 0) {
                    View toastView = LayoutInflater.from(mContext).inflate(mCustomLayoutId, null, false);
                    toast.setView(toastView);
                }
                View toastView = LayoutInflater.from(mContext).inflate(R.layout.toast_ver_xml, null, false);

                // Only LinearLayout.HORIZONTAL switches to toast_hzr_xml; every other value keeps
                // the vertical layout.
                if (mOrientation == LinearLayout.HORIZONTAL) {    //设置是否是水平布局
                    toastView = LayoutInflater.from(mContext).inflate(R.layout.toast_hzr_xml, null, false);
                }
                // Both bundled layouts must contain views with the ids img and content, or these
                // lookups return null and the calls below throw.
                ImageView imageView = (ImageView) toastView.findViewById(R.id.img);
                TextView textView = (TextView) toastView.findViewById(R.id.content);
                //设置提示信息文本
                if (mMessage != null) {
                    textView.setText(mMessage);
                }
                //设置字体大小
                if (mTextSize > 0) {
                    // setTextSize(float) reads the value in sp, so withTextSize(15) gives 15sp
                    // text. Zero or a negative value keeps the layout's own size.
                    textView.setTextSize(mTextSize);
                }
                //根据是否有配置信息是否显示图标
                imageView.setVisibility(View.GONE);
                // For example, top 0 and left R.drawable.x shows x, while setting both shows the
                // top icon.
                if (mTopIcon > 0 || mLeftIcon > 0) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(mTopIcon > 0 ? mTopIcon : mLeftIcon);
                }
                //根据配置信息显示吐司显示的位置
                if (mGravity != null)
                    toast.setGravity(mGravity.getGravity(), mGravity.getXOffset(), mGravity.getYOffset());

                // A view set from mCustomLayoutId above is kept.
                if (mCustomLayoutId <= 0) {
                    toast.setView(toastView);
                }

                //设置是否是长时间显示
                toast.setDuration(mShowDuration == Toast.LENGTH_SHORT ? mShowDuration : Toast.LENGTH_LONG);

            }
            return toast;
        }
    }

}
