/*
 * Two-button toggle that records the selected side in isLeft. The selected button gets the
 * selected background and white text, and the other gets the plain background and grey text.
 * setInitPosition sets the starting side without calling the listener. After that, onClick
 * notifies SwitcherListener only when a tap moves the selection to the other side.
 */
package com.talrolor.xxtt.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrolor.xxtt.R;

public class SwitcherButton extends LinearLayout implements View.OnClickListener{
	
	public static final int LEFT=1;
	public static final int RIGHT=2;
	private SwitcherListener listener;
	private Button lt,rt;
	/**
	 * Starts false, so before setInitPosition a tap on the right button does nothing and a tap on
	 * the left button switches sides.
	 */
	private boolean isLeft=false;
	public SwitcherButton(Context context) {
		super(context);
		initView();
		
	}
	
	public SwitcherButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SwitcherButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		initView();
	}
	
	private void initView(){
		View.inflate(getContext(), R.layout.toutiao_view_sb, this);
		lt=(Button)this.findViewById(R.id.lt);
		rt=(Button)this.findViewById(R.id.rt);
		lt.setOnClickListener(this);
		rt.setOnClickListener(this);
	}
	
	public void setListener(SwitcherListener listener){
		this.listener=listener;
	}
	/**
	 * 
	 * @param position is LEFT, RIGHT
	 */
	public void setInitPosition(int position){
		// Any value other than LEFT, whether RIGHT or an unknown number, selects the right side.
		if(position==LEFT){
			isLeft=true;
			lt.setBackgroundDrawable(getResources().getDrawable(R.drawable.sb_lt_sel_bg));
        	rt.setBackgroundDrawable(getResources().getDrawable(R.drawable.sb_rt_n_bg));
        	lt.setTextColor(Color.parseColor("#ffffff"));
        	rt.setTextColor(Color.parseColor("#505050"));
		}else {
			isLeft=false;
			lt.setBackgroundDrawable(getResources().getDrawable(R.drawable.sb_lt_n_bg));
        	rt.setBackgroundDrawable(getResources().getDrawable(R.drawable.sb_rt_sel_bg));
        	lt.setTextColor(Color.parseColor("#505050"));
        	rt.setTextColor(Color.parseColor("#ffffff"));
		}
	}
	
	public void setLRText(String lt_name, String rt_name){
		this.lt.setText(lt_name);
		this.rt.setText(rt_name);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lt:
			// A tap on the side already selected is ignored, and the listener runs before the new
			// styling is applied.
			if(!isLeft){
				if(listener!=null)
					listener.onClickLeft();
				lt.setBackgroundDrawable(getResources().getDrawable(R.drawable.sb_lt_sel_bg));
	        	rt.setBackgroundDrawable(getResources().getDrawable(R.drawable.sb_rt_n_bg));
	        	lt.setTextColor(Color.parseColor("#ffffff"));
	        	rt.setTextColor(Color.parseColor("#505050"));
				isLeft=true;
			}
			break;
			
		case R.id.rt:
			if(isLeft){
				if(listener!=null)
					listener.onClickRight();
	        	lt.setBackgroundDrawable(getResources().getDrawable(R.drawable.sb_lt_n_bg));
	        	rt.setBackgroundDrawable(getResources().getDrawable(R.drawable.sb_rt_sel_bg));
	        	lt.setTextColor(Color.parseColor("#505050"));
	        	rt.setTextColor(Color.parseColor("#ffffff"));
	        	isLeft=false;
			}
			break;

		default:
			break;
		}
	}
	
	
	
	public interface SwitcherListener{
		/**
		 * the callback when the left button checked.
		 */
		void onClickLeft();
		/**
		 * the callback when the right button checked.
		 */
		void onClickRight();
	}

}
