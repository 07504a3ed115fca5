/*
 * A LinearLayout base whose subclasses build their content by overriding onCreate, which both
 * constructors call after storing the context. Because onCreate runs inside the superclass
 * constructor, an override executes before the subclass's own field initializers, so it must not
 * rely on them. setContentView inflates a layout into a full-size child, refresh is an empty hook
 * for subclasses, and createFooterView inflates the list footer layout.
 */
package com.talrolor.xxtt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;

/**
 * 基类 View
 * 
 */
public class BaseView extends LinearLayout {

	/**
	 * One params object, MATCH_PARENT in both directions, shared by every view that setContentView
	 * adds.
	 */
	private LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
			LayoutParams.MATCH_PARENT);
	protected Context context;

	public BaseView(Context context) {
		super(context);
		this.context = context;
		onCreate();
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		onCreate();
	}

	public void onCreate() {
	}

	/**
	 * 载入要显示的view格式
	 */
	public void setContentView(int resId) {
		// Inflating with a null parent drops the layout root's own layout attributes, so the
		// shared params are set instead. Each call appends another child rather than replacing the
		// previous one.
		View view = LayoutInflater.from(getContext()).inflate(resId, null);
		view.setLayoutParams(params);
		addView(view);
	}

	public View findView(int id) {
		return findViewById(id);
	}

	/**
	 * 导航列表换页处理
	 * 
	 * @param showType
	 */
	public void refresh(int showType) {
	}
	
	/**
	 * Inflates from the application context with no parent and does not attach the result; the
	 * caller adds it, e.g. as a list footer.
	 */
	public View createFooterView() {
		return LayoutInflater.from(
				ToutiaoApplication
						.getContext()).inflate(R.layout.listview_footer,
				null);
	}

}
