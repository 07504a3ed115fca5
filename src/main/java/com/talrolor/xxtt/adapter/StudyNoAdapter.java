package com.talrolor.xxtt.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.talrolor.model.HomeSubscribeModel;
import com.talrolor.utils.DipToPx;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;

import java.util.List;

public class StudyNoAdapter extends BaseAdapter {

	private List<HomeSubscribeModel> data;
	private DisplayImageOptions displayImageOptions;
	private ImageLoader loader;

	public StudyNoAdapter(List<HomeSubscribeModel> data) {
		this.data = data;
		loader = ImageLoader.getInstance();
		loader.init(ImageLoaderConfiguration.createDefault(ToutiaoApplication.getContext()));
		// Corners are rounded with a 6 dp radius converted to pixels.
		displayImageOptions = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(DipToPx.dip2px(6.0f))).build();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The id is the index.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with the application context, so the row takes the application's theme
			// rather than an activity's.
			convertView = View.inflate(ToutiaoApplication.getContext(), R.layout.toutiao_view_studyno_item, null);

			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.title2 = (TextView) convertView.findViewById(R.id.title2);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.subscribe_icon);

			convertView.setTag(viewHolder);
		}
		// The holder is read back from the tag on both paths, the new one included.
		viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.title.setText(data.get(position).getTitle());
		viewHolder.title2.setText(data.get(position).getTitle2());

		String url = "drawable://"+data.get(position).getImg();
		showPic(viewHolder.icon, url);

		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView title2;
		ImageView icon;
	}

	private void showPic(ImageView imgView, String url) {
		// An empty URL hides the icon, and nothing here makes it visible again.
		if (StringUtils.isEmpty(url)) {
			imgView.setVisibility(View.GONE);
		} else {
			if (imgView != null) {
				loader.displayImage(url, imgView, displayImageOptions);
			}
		}
	}
}
