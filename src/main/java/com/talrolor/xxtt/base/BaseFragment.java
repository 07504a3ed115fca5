/*
 * Base class for the app's fragments that mirrors BaseActivity's setup order. onCreateView
 * forwards to an abstract variant with BASE_TAG and keeps the returned view in the public view
 * field. Once the host activity is created, init calls initView, initialize, initClickListener and
 * initHttpListener in that order. The class also offers helpers for starting activities and
 * inflating a list footer.
 */
package com.talrolor.xxtt.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolor.xxtt.R;

public abstract class BaseFragment extends Fragment {
	public static final String BASE_TAG = "BaseFragment";
	public View view = null;
	protected String TAG = "TAG is null!";
	private Intent mIntent = null;
	private boolean mIsRegisterReceiver = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored so subclasses can find child views in initView, which runs later.
		view = onCreateView(inflater, container, savedInstanceState,
				BASE_TAG);
		return view;
	}
	
	protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, String tag);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so view is already set when the init hooks start.
		init();
	}
	
	protected void init() {
		initView();
		initialize();
		initClickListener();	
		initHttpListener();
	}
	
	/**
	 * 在生命周期函数中初始化View控件
	 */
	protected abstract void initView();
	
	/**
	 * 在生命周期函数中初始化值、变量
	 */
	protected abstract void initialize();
	
	/**
	 * 在生命周期函数中初始化设置点击事件监听器
	 */
	protected abstract void initClickListener();	
	
	/**
	 * 在生命周期函数中初始化设置访问网络监听器
	 */
	protected abstract void initHttpListener();
	
	public void startIntent(Class<?> cls) {
		// getActivity is null when the fragment is not attached, so call these only while it is
		// attached.
		startIntent(getActivity(), cls);
	}

	public void startIntent(Class<?> cls, Bundle bundle) {
		startIntent(getActivity(), cls, bundle);
	}

	public void startIntent(Context context, Class<?> cls) {
		startIntent(context, cls, null);
	}

	public void startIntent(Context context, Class<?> cls, Bundle bundle) {
		// mIntent keeps only the most recent intent, and a null bundle adds no extras.
		mIntent = new Intent(context, cls);
		if (bundle != null) {
			mIntent.putExtras(bundle);
		}

		context.startActivity(mIntent);
	}
	/**
	 * 加载更多底栏
	 */
	public View createFooterView( ){
		// Inflated without a parent from the host activity's context.
		return LayoutInflater.from(getActivity()).inflate(R.layout.listview_footer, null);
	}
}
