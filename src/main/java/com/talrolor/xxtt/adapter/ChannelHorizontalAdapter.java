/*
 * Supplies the cells of a horizontal channel strip, each showing a channel name. A cell's color,
 * size and alpha depend on whether its position equals the selected index. These style values are
 * fixed at construction; updateList swaps the list and changeSelected moves the highlight, each
 * followed by notifyDataSetChanged so the visible cells rebind. While binding, any title not yet
 * recorded registers a one-shot pre-draw listener that stores the container's measured width in
 * length_recorder under the title text, and getLength_recorder exposes that map.
 */
package com.talrolor.xxtt.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolor.model.home.SubChannelModel;
import com.talrolor.utils.DipToPx;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;

import java.util.LinkedHashMap;
import java.util.List;

public class ChannelHorizontalAdapter extends BaseAdapter {
	private static final String TAG = "ChannelHorizontalAdapter";

	private LayoutInflater inflater;
	private List<SubChannelModel> list;
	private String bgColor;
	private String textNormalColor;
	private String textSelectedColor;
	private float textNormalSize;
	private float textSelectedSize;
	private float textNormalAlpha;
	private float textSelectedAlpha;
	/**
	 * This field is public and can be assigned directly, but only changeSelected also refreshes
	 * the cells.
	 */
	public int selected = 0;

	/**
	 * Maps a title's text to its container's measured width in pixels; insertion order is kept,
	 * and titles with identical text share one entry.
	 */
	private LinkedHashMap<String,Integer> length_recorder;

	public ChannelHorizontalAdapter(Context context, List<SubChannelModel> list,
			String bgColor,String textNormalColor,String textSelectedColor,
			float textNormalAlpha,float textSelectedAlpha,float textNormalSize,float textSelectedSize) {
		// Falls back to the application context when the caller passes null, so an inflater is
		// always obtained.
		inflater = (LayoutInflater) (context==null?ToutiaoApplication.getContext():context)
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		this.bgColor = bgColor;
		this.textNormalColor = textNormalColor;
		this.textSelectedColor = textSelectedColor;
		this.textNormalAlpha = textNormalAlpha;
		this.textSelectedAlpha = textSelectedAlpha;
		this.textNormalSize = textNormalSize;
		this.textSelectedSize = textSelectedSize;

		length_recorder = new LinkedHashMap<>();
	}

	public void updateList(List<SubChannelModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int location) {
		return this.list.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void changeSelected(int select) {
		this.selected = select;
		notifyDataSetChanged();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			convertView = this.inflater.inflate(R.layout.toutiao_fragment_home_category, null);
			holder = new ViewHolder();
			holder.txtView = (TextView) convertView.findViewById(R.id.category_horizontal_txt);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.category_horizontal_container);
			// The background is parsed only when a cell is inflated; Color.parseColor throws
			// IllegalArgumentException for a string it does not accept, such as one not in #RRGGBB
			// form.
			holder.container.setBackgroundColor(Color.parseColor(bgColor));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Starts empty so a null list entry shows a blank cell instead of throwing.
		String text = "";
		if (this.list.get(position) != null) {
			text = this.list.get(position).getName();
		}
		holder.txtView.setText(text);
		// Both branches set color, size and alpha, because a recycled cell keeps whatever style it
		// last had; setTextSize takes the value in sp.
		if (this.selected == position) {
			holder.txtView.setTextColor(Color.parseColor(textSelectedColor));
			holder.txtView.setTextSize(textSelectedSize);
			holder.txtView.setAlpha(textSelectedAlpha);
		} else {
			holder.txtView.setTextColor(Color.parseColor(textNormalColor));
			holder.txtView.setAlpha(textNormalAlpha);
			holder.txtView.setTextSize(textNormalSize);
		}

		// Record the measured width of each channel title once it has been laid out
		if (length_recorder.get(holder.txtView.getText().toString())==null){
			try {
				final View view = holder.container;
				final TextView textView = holder.txtView;
				view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Checked again at draw time so the first width recorded for a title is
						// kept and later cells with the same text do not overwrite it.
						if (length_recorder.get(textView.getText().toString())==null){
							length_recorder.put(textView.getText().toString(),view.getMeasuredWidth());
						}
						// Removing itself makes the listener record at most once; returning true
						// lets the current draw go ahead.
						view.getViewTreeObserver().removeOnPreDrawListener(this);
						return true;
					}
				});
				// The container gets its current measured width and a height of 44 dp converted to
				// pixels by DipToPx.
				int width = view.getMeasuredWidth();
				MyLog.i(TAG, "set width");
				holder.container.setLayoutParams(new RelativeLayout.LayoutParams(
				                width,DipToPx.dip2px(44)));
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		return convertView;
	}

	private class ViewHolder {
		TextView txtView;
		RelativeLayout container;
	}

	/**
	 * Returns the field itself rather than a copy, so callers see widths as they get recorded.
	 */
	public LinkedHashMap<String, Integer> getLength_recorder() {
		return length_recorder;
	}
}
