/*
 * Extends the photo preview screen to track which photos stay checked and hand that selection back
 * as the result. launch packs the list and starting index into the Intent, onCreate reads the list
 * back and starts with every photo checked, onPageSelected remembers the current page, and
 * onCheckedChanged adds or removes that page's photo. finish returns the checked list under
 * "Photos" with RESULT_OK whichever way the screen closes. A main-thread Otto Bus is also exposed.
 */
package com.talrolor.xxtt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.baijiahulian.common.cropperv2.PhotoPreviewActivity;
import com.baijiahulian.common.cropperv2.model.PhotoInfo;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Test extends PhotoPreviewActivity {

	private int position;
	private List<PhotoInfo> photos;
	private List<PhotoInfo> checkedPhotos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		photos = (List<PhotoInfo>) getIntent().getSerializableExtra(
				"photo_list");
		checkedPhotos = new ArrayList<PhotoInfo>();
		// Starting from a full copy means unchecking removes from the selection; photos must be
		// non-null here, which launch guarantees for its own calls.
		checkedPhotos.addAll(photos);
	}

	public static void launch(Context context, List<PhotoInfo> photoList) {
		launch(context, photoList, 0);
	}

	public static void launch(Context context, List<PhotoInfo> photoList,
			int initialIndex) {
		// A null or empty list returns without starting the screen.
		if (photoList == null || photoList.size() == 0) {
			return;
		}
		Intent intent = new Intent(context, Test.class);
		intent.putExtra("photo_list", (Serializable) photoList);
		intent.putExtra("photo_list_initial_index", initialIndex);
		context.startActivity(intent);
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		super.onCheckedChanged(buttonView, isChecked);
		if (isChecked) {
			
			// position is the last page reported by onPageSelected, and stays 0 until the first
			// report.
			checkedPhotos.add(photos.get(position));
		} else {
			checkedPhotos.remove(photos.get(position));
		}
	}

	@Override
	public void finish() {
		 // 数据是使用Intent返回
        Intent intent = new Intent();
        // 把返回数据存入Intent
        intent.putExtra("Photos", (Serializable) checkedPhotos);
        // 设置返回数据
        setResult(RESULT_OK, intent);
        
		super.finish();
	}
	/**
	 * The nested holder defers creating the Bus until GetBusInstance first touches it, and class
	 * initialization makes that creation happen once.
	 */
	private static class BusHolder {
		private static final Bus bus = new Bus(ThreadEnforcer.MAIN);
	}

	public static final Bus GetBusInstance() {
		return BusHolder.bus;
	}
}
