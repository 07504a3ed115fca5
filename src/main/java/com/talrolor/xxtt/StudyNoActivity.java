/*
 * Lists subscription topics and shows a horizontal cover-flow carousel of study topics above them,
 * both filled from hard-coded data in initialize. initView builds the carousel's horizontal
 * LinearLayoutManager, which initialize later uses to scroll to the middle item. Tapping a list
 * row sends its HomeSubscribeModel to StudyDetailedActivity under the "SubscribeModel" key. The
 * activity is the carousel's own listener, and onItemSelected redraws the blurred backdrop from
 * the selected StudyNoModel's image, which is parsed as a drawable resource id.
 */
package com.talrolor.xxtt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talrolor.model.HomeSubscribeModel;
import com.talrolor.model.StudyNoModel;
import com.talrolor.utils.BitmapUtils;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.adapter.CoverFlowAdapter;
import com.talrolor.xxtt.adapter.StudyNoAdapter;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.view.CoverFlowView;
import com.talrolor.xxtt.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StudyNoActivity extends BaseActivity implements
		CoverFlowView.CoverFlowItemListener {
	private StudyNoAdapter studyNoAdapter;
	private ListView study_list;
	private CoverFlowView coverFlowView;
	private CoverFlowAdapter coverFlowAdapter;
	private LinearLayoutManager layoutManager;
	private ImageView cover_bg;
	/**
	 * Backs the carousel adapter and is indexed by onItemSelected, so positions reported by the
	 * carousel must stay within its bounds; it is null until initialize fills it.
	 */
	LinkedList<StudyNoModel> studyNoModels;

	@Override
	protected void initClickListener() {

	}

	@Override
	protected void initHttpListener() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState, String TAG) {
		setContentView(R.layout.toutiao_activity_studyno, true, false, false);
	}

	@Override
	protected void initView() {
		study_list = (ListView) findViewById(R.id.study_list);
		setTitleText("学习号");
		coverFlowView = (CoverFlowView) findViewById(R.id.cover_flow);
		// Kept in a field because initialize scrolls it to the centre item after the adapter is
		// set.
		layoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false);
		coverFlowView.setLayoutManager(layoutManager);
		// negative spacing makes neighbouring covers overlap
		coverFlowView
				.addItemDecoration(new DividerItemDecoration(-50));
		cover_bg=(ImageView) findViewById(R.id.cover_bg);
	}

	@Override
	protected void initialize() {
		// Each third argument is a drawable resource id held as a string; StudyDetailedActivity
		// parses it with Integer.parseInt, so it must stay numeric.
		List<HomeSubscribeModel> home_subscribelistModels = new ArrayList<HomeSubscribeModel>();
		home_subscribelistModels.add(new HomeSubscribeModel("华夏地理",
				"该主题是由国家地理杂志社度假提供", "2130837930"));
		home_subscribelistModels.add(new HomeSubscribeModel("历史学堂",
				"由中国国家历史博物馆馆长...", "2130837931"));
		home_subscribelistModels.add(new HomeSubscribeModel("科技解码",
				"内含近期前沿技术知识", "2130837935"));
		home_subscribelistModels.add(new HomeSubscribeModel("美女天堂",
				"该主题是由国家地理杂志社度假提供", "2130837924"));
		home_subscribelistModels.add(new HomeSubscribeModel("动漫卡通",
				"由中国国家历史博物馆馆长...", "2130837936"));
		home_subscribelistModels.add(new HomeSubscribeModel("鲜果时光",
				"内含近期前沿技术知识", "2130837935"));
		home_subscribelistModels.add(new HomeSubscribeModel("华夏地理",
				"该主题是由国家地理杂志社度假提供", "2130837934"));
		home_subscribelistModels.add(new HomeSubscribeModel("历史学堂",
				"由中国国家历史博物馆馆长...", "2130837936"));
		home_subscribelistModels.add(new HomeSubscribeModel("科技解码",
				"内含近期前沿技术知识", "2130837935"));
		studyNoAdapter = new StudyNoAdapter(home_subscribelistModels);
		study_list.setDivider(null);
		study_list.setAdapter(studyNoAdapter);
		study_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						MyLog.i(TAG, "position:" + position);
						MyLog.i(TAG, "id:" + id);
						Intent intent = new Intent(mContext,
								StudyDetailedActivity.class);
						// The cast assumes StudyNoAdapter hands back the HomeSubscribeModel stored
						// at that row; the model then travels to the detail screen as a
						// Serializable extra.
						HomeSubscribeModel model = (HomeSubscribeModel) parent
								.getItemAtPosition(position);
						intent.putExtra("SubscribeModel", model);
						startActivity(intent);

					}
				});
		// Built before the adapter, the scroll and the direct onItemSelected call below, all of
		// which read it.
		studyNoModels = new LinkedList<StudyNoModel>();
		studyNoModels.add(new StudyNoModel("1华夏地理",
				 "2130837934"));
		studyNoModels.add(new StudyNoModel("2历史学堂",
				"2130837936"));
		studyNoModels
				.add(new StudyNoModel("3科技解码",  "2130837935"));
		studyNoModels.add(new StudyNoModel("4美女天堂",
				 "2130837924"));
		studyNoModels
				.add(new StudyNoModel("5动漫卡通",  "2130837925"));
		studyNoModels.add(new StudyNoModel("6鲜果时光",
				 "2130837926"));
		studyNoModels
				.add(new StudyNoModel("7华夏地理",  "2130837931"));
		studyNoModels.add(new StudyNoModel("8历史学堂",
				 "2130837930"));
		studyNoModels
				.add(new StudyNoModel("9春节返乡",  "2130837920"));

		coverFlowAdapter = new CoverFlowAdapter(studyNoModels);
		coverFlowView.setAdapter(coverFlowAdapter);
		coverFlowView.setCoverFlowListener(this);
		// getItemCount() / 2 picks the middle entry: with nine covers, 9 / 2 is 4, so the carousel
		// opens on the fifth cover.
		layoutManager.scrollToPosition(coverFlowAdapter.getItemCount() / 2);
		// Called directly so the blurred backdrop matches the starting cover without waiting for a
		// user selection.
		onItemSelected(coverFlowAdapter.getItemCount() / 2);
		coverFlowAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onClickBack() {
		finish();
	}

	@Override
	protected void onClickRightLayout() {

	}

	@Override
	public void onItemChanged(int position) {

	}

	/**
	 * Decodes the selected model's image resource and shows a blurred copy as the backdrop; a
	 * position outside studyNoModels throws IndexOutOfBoundsException, and a non-numeric image
	 * string throws NumberFormatException.
	 */
	@Override
	public void onItemSelected(int position) {
		Log.i(TAG, "onItemSelected:position" + position);
		String title=studyNoModels.get(position).getTitle();
		Log.i(TAG, "onItemSelected:title" + title);
		Bitmap res = BitmapFactory.decodeResource(mContext.getResources(),
				Integer.parseInt(studyNoModels.get(position).getImg()));
		cover_bg.setImageBitmap(BitmapUtils.fastblur(res, 0.1f, 1));
	}
}
