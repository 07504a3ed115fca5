package com.talrolor.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * view上移消失动画
 */
public class ViewMarginDisUtil {

    /**
     * 系数
     */
    private double canShu;

    private int time;

    private Timer timer = new Timer();

    private TimerTask timerTask;

    Handler handler;

    private int measuredHeight;
    private int currentTime;

    private int flyTime = 32;

    /**
     * @param view 上移消失的view
     * @param dis  view上移消失所需时间
     */
    public void disView(final View view, double dis) {
        ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, 0, 0, 0);
        measuredHeight = view.getMeasuredHeight();
        // Number of animation ticks, e.g. dis 320 gives 10 ticks.
        time = (int) (dis / flyTime);
        currentTime = 0;
        if (measuredHeight != 0) {
            // canShu = time / h², so sqrt(n / canShu) equals h * sqrt(n / time) and reaches h at
            // the last tick. With h 100 and time 10, tick 5 gives an offset of about 70.
            canShu = time * 1d / (measuredHeight * measuredHeight);
        }
        // Bound to the calling thread's looper, so call disView on a looper thread. The TimerTask
        // posts to it from the timer thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int dis = 0;
                int number = msg.what;
                // The final tick hides the view and restores its margin. A cancelled Timer cannot
                // schedule again, so an instance animates only once.
                if (msg.what == time - 1) {
                    view.setVisibility(View.GONE);
                    ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, 0, 0, 0);
                    timer.cancel();
                } else {
                    dis = (int) (measuredHeight * 1d * number / time);
                    if (canShu > 0 && measuredHeight > 0) {
                        dis = (int) Math.sqrt(number * 1d / canShu);
                    }
                    // A negative top margin pulls the view upward.
                    dis = 0 - dis;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.setMargins(0, dis, 0, 0);
                    view.setLayoutParams(layoutParams);

                }
            }
        };
        timerTask = new TimerTask() {
            @Override
            public void run() {
                currentTime++;
                handler.sendEmptyMessage(currentTime);
            }
        };
        // First tick after 1 second, then one tick every 16 ms.
        timer.schedule(timerTask, 1000, 16);
    }
}
