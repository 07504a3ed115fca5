package com.talrolor.xxtt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolor.model.HomeArticleModel;
import com.talrolor.model.HomeSubscribeModel;
import com.talrolor.utils.BitmapUtils;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.view.HomeCustomListViewAdapter;
import com.talrolor.xxtt.view.HomeListView;

import java.util.LinkedList;

public class StudyDetailedActivity extends BaseActivity {

	private HomeCustomListViewAdapter customListViewAdapter;
	private HomeListView customSearchListView;
	private ImageView study_icon;
	private TextView study_title;
	private ImageView top_bg;
	private TextView study_title2;

	private LinkedList<HomeArticleModel> homeArticleModels = new LinkedList<HomeArticleModel>();

	@Override
	protected void onClickBack() {
		finish();

	}

	@Override
	protected void onClickRightLayout() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag) {
		setContentView(R.layout.toutiao_activity_studydetail, true, false,
				false);

	}

	@Override
	protected void initView() {
		customSearchListView = (HomeListView) findViewById(R.id.homelistview);
		study_icon = (ImageView) findViewById(R.id.study_icon);
		top_bg = (ImageView) findViewById(R.id.top_bg);
		study_title = (TextView) findViewById(R.id.study_title);
		study_title2 = (TextView) findViewById(R.id.study_title2);
	}

	@Override
	protected void initialize() {
		// The key matches the extra that StudyNoActivity's list click handler puts; when the extra
		// is absent the views keep their layout defaults.
		HomeSubscribeModel model = (HomeSubscribeModel) getIntent()
				.getSerializableExtra("SubscribeModel");
		if (model != null) {
			setTitleText(model.getTitle());
			study_title.setText(model.getTitle());
			study_title2.setText(model.getTitle2());
			// getImg must hold a numeric resource id for both this URI and the parse below; a
			// non-numeric string makes Integer.parseInt throw NumberFormatException during
			// initialization.
			showPic(study_icon, "drawable://" + model.getImg());

			// the image string holds a drawable resource id; blur it for the header background
			Bitmap res = BitmapFactory.decodeResource(mContext.getResources(),
					Integer.parseInt(model.getImg()));
			top_bg.setImageBitmap(BitmapUtils.fastblur(res, 0.1f, 1));
		}
	}

	@Override
	protected void initClickListener() {

	}

	@Override
	protected void initHttpListener() {

	}

}
