/*
 * A pull-down refresh header that slides by changing its own top margin and swaps animation frames
 * as it is dragged. Callers feed drag heights through setCurrentHeight; setLoading eases it to the
 * resting height with a looping frame animation, and initInstallState slides it away once loading
 * has shown for at least 500 ms. Slides run through initStateSlow: a Timer posts a message every
 * 16 ms to a Handler that moves currentHeight one step per tick until it reaches targetHeight,
 * then cancels the timer. A new slide starts only when timer is null.
 */
package com.talrolor.xxtt.view.listviewpulldown;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolor.utils.DipToPx;
import com.talrolor.xxtt.R;

import java.util.Timer;
import java.util.TimerTask;

public class DropDownHeadView extends LinearLayout {

	private onRefreashFinshListener onRefreashFinshListener;
	private	Context context;
	/**
	 * Height at which the header is fully shown; the top margin is currentHeight minus this, so a
	 * height of 0 hides the header above its parent's content.
	 */
	public final static int initialDistence = DipToPx.dip2px(61);
	private double totalHeight = initialDistence;
	private final int dongHuaJuLi = DipToPx.dip2px(18);
	private int[] downPicIds = new int[]{R.drawable.ic_motion1,R.drawable.ic_motion2,R.drawable.ic_motion3,R.drawable.ic_motion4,R.drawable.ic_motion5,R.drawable.ic_motion6,R.drawable.ic_motion7,R.drawable.ic_motion8,R.drawable.ic_motion9,R.drawable.ic_motion10};
	private int[] loadPicIds = new int[]{R.drawable.ic_motion11,R.drawable.ic_motion12,R.drawable.ic_motion13,R.drawable.ic_motion14,R.drawable.ic_motion15,R.drawable.ic_motion16,R.drawable.ic_motion17,R.drawable.ic_motion18,R.drawable.ic_motion19,R.drawable.ic_motion20,R.drawable.ic_motion21,R.drawable.ic_motion22,R.drawable.ic_motion23,R.drawable.ic_motion24,R.drawable.ic_motion25,R.drawable.ic_motion26,R.drawable.ic_motion27,R.drawable.ic_motion28};
	private ImageView iv_cur_pic;
	private TextView tv_cur_str;
	private double currentHeight;
	private Timer timer;
	private TimerTask timerTask;
	private static int flyTime = 32;
	private static int totaleTIme = 300;
	/**
	 * Pixels moved per tick on a constant-speed slide: 61 dp scaled by 32/300, roughly a tenth of
	 * it.
	 */
	private static double singleDistance = 1.0*initialDistence*flyTime/totaleTIme;	//	单次移动距离
	public enum OnRefreashState{ONUPING,ONFINSH}
	private int	targetHeight;	//	目标距离
	public DropDownHeadView(Context context, int circleBgLight, int defStyleAttr) {
		this(context);
	}
	public DropDownHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}
	public DropDownHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	public DropDownHeadView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	private void init(){
		inflate(context, R.layout.view_drop_down_head, this);
		initView();
	}
	private void initView(){
		iv_cur_pic = (ImageView) findViewById(R.id.iv_cur_pic);
		tv_cur_str = (TextView) findViewById(R.id.tv_cur_str);
	}
	public void setTotalHeight(double totalHeight) {
		this.totalHeight = totalHeight;
	}
	public void setCurrentHeight(double currentHeight) {
		setCurrentHeight(currentHeight, true);
	}
	public void setCurrentHeight(double currentHeight , boolean picChange) {
		this.currentHeight = currentHeight;
		if(picChange){
			setCurrentPicture();
			setCurrentStr();
		}
		onlySetCurrentMargin();
	}
	private void setCurrentPicture(){
		// Frames advance only over the last 18 dp before totalHeight; with totalHeight 61 dp, a
		// height of 52 dp gives (9/18)*10 = frame 5, and anything past 61 dp clamps to the last
		// frame.
		double startPicDis = totalHeight-dongHuaJuLi;
		int dongHuaXuHao = 0;
		if(currentHeight > startPicDis){
			dongHuaXuHao = (int) ((currentHeight-startPicDis)/dongHuaJuLi*downPicIds.length);
		}
		if(dongHuaXuHao  >= downPicIds.length){
			dongHuaXuHao = downPicIds.length-1;
		}
		iv_cur_pic.setImageResource(downPicIds[dongHuaXuHao]);
	}
	private void onlySetCurrentMargin(){
		((LinearLayout.LayoutParams)getLayoutParams()).setMargins(0, (int) currentHeight-initialDistence, 0, 0);
		requestLayout();
	}
	private void setCurrentStr(){
		// Switches to the release prompt once the drag passes totalHeight.
		tv_cur_str.setText(currentHeight > totalHeight?"松开推荐":"下拉推荐");
	}
	public void setLoading(){
		initStateSlow(false , initialDistence);
		AnimationDrawable animationDrawable = new AnimationDrawable();
		// Loading start time, truncated to int; initInstallState measures elapsed time against it.
		time = (int) System.currentTimeMillis();
		for (int k : loadPicIds) {
			animationDrawable.addFrame(context.getResources().getDrawable(k), 28);
		}
		animationDrawable.setOneShot(false);
		iv_cur_pic.setImageDrawable(animationDrawable);
		animationDrawable.start();
		tv_cur_str.setText("推荐中…");
	}
	private int time;
	int chaTime;
	public void initInstallState(){
		int nowTime = (int) System.currentTimeMillis();
		chaTime = nowTime - time;
		// Keeps the loading animation visible for at least 500 ms; otherwise a background thread
		// waits out the remainder and posts the slide back to the UI thread, where views may be
		// touched.
		if(chaTime>=500){
			initStateSlow(true);
		}else{
			new Thread(){
				public void run() {
					try {
						Thread.sleep(500-chaTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					iv_cur_pic.post(new Runnable() {
						public void run() {
							initStateSlow(true);
						}
					});
				}
			}.start();
		}
	}
	/**
	 * 慢慢执行: 默认 未 完成状态 
	 */
	public void initStateSlow() {
		initStateSlow(false);
	}
	/**
	 * 慢慢执行
	 */
	public void initStateSlow(boolean isFinish) {
		initStateSlow(isFinish , 0);
	}
	/**
	 * 慢慢执行
	 */
	public void initStateSlow(final boolean isFinish , int targetHeight) {
		// targetHeight is stored even while a slide is running, so a later call retargets that
		// slide but keeps its original isFinish.
		this.targetHeight = targetHeight;
		if (timer == null) {
			timer = new Timer();
			timerTask = new TimerTask() {
				public void run() {
					handler.sendEmptyMessage(isFinish ? 1 : 0);
				}
			};
			initSpeedCanShu();
			// Ticks every 16 ms, since flyTime/2 uses integer division.
			timer.schedule(timerTask, 0, flyTime/2);
		}
	}
	/**
	 * Created in a field initializer, so it binds to the looper of the thread constructing the
	 * view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			double addHeight = currentHeight - singleDistance;
			currentTime ++ ;
			// A slide to 0 eases out: the distance covered after t ticks is (t/canshu)^(1/2), so
			// each step is a difference of two square roots, large at first and then shrinking.
			if(targetHeight==0){
				addHeight = currentHeight - (Math.pow((currentTime/canshu), 1/ciMi)-Math.pow(((currentTime-1)/canshu), 1/ciMi));
			}
			// Stops once the next step would reach or pass the target, then snaps exactly to it.
			if (timer != null && addHeight > targetHeight) {
				setCurrentHeight(addHeight , false);
				// Only finishing slides report progress to the listener.
				if(msg.what==1&&onRefreashFinshListener!=null){
					onRefreashFinshListener.onLoadingFinish(OnRefreashState.ONUPING, addHeight);
				}
			} else {
				setCurrentHeight(targetHeight , false);
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
		}
	};
	private double currentTime , canshu;
	private final double ciMi = 2.0;
	private void initSpeedCanShu(){
		if(targetHeight==0){
			// canshu is chosen so that after totalTime ticks the eased distance equals
			// totalLength. With 100 px and singleDistance 6.5, totalTime is about 30.8 ticks and
			// the first step about 18 px, against 6.5 px for a constant slide.
			double totalLength = currentHeight-targetHeight;
			double totalTime = (totalLength/singleDistance)*2;
			canshu = totalTime/Math.pow(totalLength, ciMi);
			currentTime = 0;
		}
	}
	public void cancleTimer() {
		// Jumps straight to hidden, updating frame and text, and stops any slide in progress.
		setCurrentHeight(0);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	public interface onRefreashFinshListener{
		public void onLoadingFinish(OnRefreashState state,double curHeight);
	}
	public void setOnRefreashFinshListener(onRefreashFinshListener onRefreashFinshListener) {
		this.onRefreashFinshListener = onRefreashFinshListener;
	}

}
