/*
 * Bottom bar of four tabs whose icons, labels and containers sit in parallel arrays indexed 0 to
 * 3, matched by index to the selected and normal icon arrays. setCurrentPosition maps a position
 * code to an index and first resets every tab through cleanTab, so exactly one tab is highlighted.
 * onClick applies that highlight and then reports the same code to TabViewListener. msg_dot is a
 * separate indicator toggled by setMsg_dot.
 */
package com.talrolor.xxtt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolor.xxtt.R;

public class TabView extends LinearLayout implements View.OnClickListener {
	/**
	 * Holds the last code passed to setCurrentPosition, or 0 before the first call, even when that
	 * code matched no tab.
	 */
	private int currentPosition;
	private TabViewListener tabViewListener;
	private ImageView[] tab_icons = new ImageView[4];
	private TextView[] tab_texts = new TextView[4];
	private RelativeLayout[] tabs = new RelativeLayout[4];
	private ImageView msg_dot;
	/**
	 * Index i in this array must match the tab at index i in the view arrays.
	 */
	private int[] icons_res_sel = { R.drawable.ic_h_study_p,
			R.drawable.ic_h_video_p, R.drawable.ic_h_topic_p,
			R.drawable.ic_h_my_p };
	private int[] icons_res_n = { R.drawable.ic_h_study_n,
			R.drawable.ic_h_video_n, R.drawable.ic_h_topic_n,
			R.drawable.ic_h_my_n };

	public TabView(Context context) {
		super(context);
		initView(context);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * <b>Function:</b> msg_dot
	 * 
	 * @param isShow
	 *            the msg_dot to set
	 */
	public void setMsg_dot(boolean isShow) {
		if (isShow) {
			msg_dot.setVisibility(View.VISIBLE);
		} else {
			msg_dot.setVisibility(View.GONE);
		}
	}

	private void initView(Context mContext) {
		// Inflating with this as root attaches the layout directly, so the findViewById calls
		// below search inside it.
		View.inflate(mContext, R.layout.toutiao_view_tab, this);
		msg_dot = (ImageView) findViewById(R.id.msg_dot);

		tab_icons[0] = (ImageView) findViewById(R.id.tab_home_icon);
		tab_icons[1] = (ImageView) findViewById(R.id.tab_video_icon);
		tab_icons[2] = (ImageView) findViewById(R.id.tab_found_icon);
		tab_icons[3] = (ImageView) findViewById(R.id.tab_my_icon);

		tab_texts[0] = (TextView) findViewById(R.id.tab_home_text);
		tab_texts[1] = (TextView) findViewById(R.id.tab_video_text);
		tab_texts[2] = (TextView) findViewById(R.id.tab_found_text);
		tab_texts[3] = (TextView) findViewById(R.id.tab_my_text);

		tabs[0] = (RelativeLayout) findViewById(R.id.tab_home_linear);
		tabs[1] = (RelativeLayout) findViewById(R.id.tab_video_linear);
		tabs[2] = (RelativeLayout) findViewById(R.id.tab_found_linear);
		tabs[3] = (RelativeLayout) findViewById(R.id.tab_my_linear);

		// All four containers share this class as their click handler, and onClick tells them
		// apart by view id.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setOnClickListener(this);
		}

	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	// positions 23..26 select the home, video, found and my tabs
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
		// A code outside these cases is still stored, but it skips cleanTab and leaves every tab
		// as it was.
		switch (currentPosition) {
		case 23:
			cleanTab();
			tab_icons[0].setImageResource(icons_res_sel[0]);
			tab_texts[0].setTextColor(getResources().getColor(
					R.color.tab_text_sel_c));
			break;
		case 24:
			cleanTab();
			tab_icons[1].setImageResource(icons_res_sel[1]);
			tab_texts[1].setTextColor(getResources().getColor(
					R.color.tab_text_sel_c));
			break;
		case 25:
			cleanTab();
			tab_icons[2].setImageResource(icons_res_sel[2]);
			tab_texts[2].setTextColor(getResources().getColor(
					R.color.tab_text_sel_c));
			break;
		case 26:
			cleanTab();
			tab_icons[3].setImageResource(icons_res_sel[3]);
			tab_texts[3].setTextColor(getResources().getColor(
					R.color.tab_text_sel_c));
			break;
		}

	}

	/**
	 * Resets all four tabs to the normal icon and colour so that the caller can highlight one.
	 */
	private void cleanTab() {
		for (int i = 0; i < tab_icons.length; i++) {
			tab_icons[i].setImageResource(icons_res_n[i]);
			tab_texts[i].setTextColor(getResources().getColor(
					R.color.tab_text_n_c));
		}
	}


	/**
	 * The listener is used without a null check, so setTabViewListener must be called before the
	 * first tap. Tapping the video tab, for example, highlights index 1 and then calls
	 * switchTab(24).
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_home_linear:
			setCurrentPosition(23);
			tabViewListener.switchTab(23);
			break;
		case R.id.tab_video_linear:
			setCurrentPosition(24);
			tabViewListener.switchTab(24);

			break;
		case R.id.tab_found_linear:
			setCurrentPosition(25);
			tabViewListener.switchTab(25);
			break;
		case R.id.tab_my_linear:
			setCurrentPosition(26);
			tabViewListener.switchTab(26);
			break;
		
		}
	}

	public TabViewListener getTabViewListener() {
		return tabViewListener;
	}

	public void setTabViewListener(TabViewListener tabViewListener) {
		this.tabViewListener = tabViewListener;
	}

}
