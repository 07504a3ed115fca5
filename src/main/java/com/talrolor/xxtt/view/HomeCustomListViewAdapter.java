/*
 * A ListView adapter that shows article rows in one of five layouts, plus a sixth record row,
 * chosen per item by getItemViewType. getView inflates a layout and caches its child views in a
 * ViewHolder only when no recycled view is supplied, then binds text and pictures, loading images
 * through the shared ImageLoader. It also attaches a shield listener and a click handler that
 * opens the article detail screen. updateData, addLoadData, addRefreshData and removeItem edit the
 * backing list in place and then notify the list view.
 */
package com.talrolor.xxtt.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolor.model.ArticleModel;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoArticleDetailActivity;

import java.util.List;

public class HomeCustomListViewAdapter extends BaseAdapter {

	private List<ArticleModel> list;
	private LayoutInflater inflater;
	private Context mContext;
	private static final String TAG = "HomeCustomListViewAdapter";
	/**
	 * Row layout ids returned by getItemViewType. They run from 1 to 6, which is why
	 * getViewTypeCount reports 7.
	 */
	private static final int TYPE_NONE_PIC = 1;
	private static final int TYPE_ONE_PIC = 2;
	private static final int TYPE_ONE_MEDIUM = 3;
	private static final int TYPE_THREE_PIC = 4;
	private static final int TYPE_BIG = 5;
	private static final int TYPE_RECORD = 6;
	private DisplayImageOptions options;
	private ImageLoader loader;
	/**
	 * Handed to every ShieldListener that setShieldListener creates.
	 */
	private int channelId;

	public HomeCustomListViewAdapter(Context mContext,
			List<ArticleModel> list, int channelId) {
		inflater = LayoutInflater.from(mContext);
		this.list = list;
		this.channelId = channelId;
		this.mContext = mContext;
		// Initialises the process-wide ImageLoader with a default configuration each time an
		// adapter is constructed.
		loader = ImageLoader.getInstance();
		loader.init(ImageLoaderConfiguration.createDefault(mContext));
	}

	/**
	 * Replaces the contents of the list object the adapter already holds rather than swapping in a
	 * new one. A null argument just empties the list.
	 */
	public void updateData(List<ArticleModel> list, int channelId) {
		this.channelId = channelId;
		this.list.clear();
		if (list != null) {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends the page at the end of the list, for load-more results.
	 */
	public void addLoadData(List<ArticleModel> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Inserts the whole batch at index 0 and keeps its order, for pull-to-refresh results. For
	 * example, adding [c, d] to [a, b] gives [c, d, a, b].
	 */
	public void addRefreshData(List<ArticleModel> list) {
		this.list.addAll(0, list);
		notifyDataSetChanged();
	}

	/**
	 * Takes a list index, not an article id. An out-of-range index throws from List.remove.
	 */
	public void removeItem(int position) {
		list.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// With displayType 0 the layout comes from the picture count and the medium/big flags. Any
		// other count, or one picture flagged both medium and big, stays TYPE_NONE_PIC. A null
		// picture list gives the record row only when id is -2. A nonzero displayType maps 1, 2, 3
		// directly when the row has the pictures that layout shows (three for 3, else one); any
		// other case stays TYPE_NONE_PIC. TYPE_BIG and TYPE_RECORD are reachable only through
		// displayType 0.
		int type = TYPE_NONE_PIC;
		// Example with displayType 0: three pictures, not medium, gives TYPE_THREE_PIC. A
		// three-picture row flagged big still gets TYPE_THREE_PIC, because the big flag is not
		// checked for that count.
		if (list.get(position).getDisplayType() == 0) {
			// 根据图片数来决定样式
			if (list.get(position).getPictures() != null) {
				if (list.get(position).getPictures().size() == 3
						&& !list.get(position).isMedium()) {

					type = TYPE_THREE_PIC;
				} else if (list.get(position).getPictures().size() == 1
						&& !list.get(position).isMedium()
						&& !list.get(position).isBig()) {
					type = TYPE_ONE_PIC;
				} else if (list.get(position).getPictures().size() == 1
						&& list.get(position).isMedium()
						&& !list.get(position).isBig()) {
					type = TYPE_ONE_MEDIUM;
				} else if (list.get(position).getPictures().size() == 1
						&& list.get(position).isBig()
						&& !list.get(position).isMedium()) {
					type = TYPE_BIG;
				}
			} else {
				// -2 is the id that marks the record row here.
				if (list.get(position).getId() == -2) {
					type =TYPE_RECORD;
				} else {
					type = TYPE_NONE_PIC;
				}
			}
		} else if (list.get(position).getPictures() != null && list.get(position).getPictures()
				.size() >= (list.get(position).getDisplayType() == 3 ? 3 : 1)) {
			// 按指定的显示类型决定样式
			switch (list.get(position).getDisplayType()) {
			case 0:
				type = TYPE_NONE_PIC;
				break;
			case 1:
				type = TYPE_ONE_PIC;
				break;
			case 2:
				type = TYPE_ONE_MEDIUM;
				break;
			case 3:
				type = TYPE_THREE_PIC;
				break;
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires every value from getItemViewType to be below this count. The largest
		// type is 6, so the count is 7.
		return 7;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows.
		return null == list || list.size() == 0 ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, not the article id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyLog.i(TAG, "getView:position:" + position);
		ViewHolder viewHolder = null;
		// Computed once and reused for both the inflate switch and the bind switch, so the holder
		// fields that are read match the layout that created them.
		final int type = getItemViewType(position);
		// ListView only hands back a recycled view that had the same view type. That is why a
		// non-null convertView can reuse its tag's holder without checking its layout.
		if (convertView == null) {
			switch (type) {
			case TYPE_BIG:// 大图
				convertView = inflater
						.inflate(R.layout.toutiao_home_view_item5, null);
				viewHolder = new ViewHolder();
				viewHolder.txtTitle = (TextView) convertView
						.findViewById(R.id.article_title);
				viewHolder.article_big_image = (ImageView) convertView
						.findViewById(R.id.article_big_image);
				break;
			case TYPE_NONE_PIC:// 无图
				convertView = inflater.inflate(R.layout.toutiao_home_view_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.txtTitle = (TextView) convertView
						.findViewById(R.id.article_title);
				viewHolder.txtAuthor = (TextView) convertView
						.findViewById(R.id.article_from);
				viewHolder.articleRead = (TextView) convertView
						.findViewById(R.id.article_read_num);
				viewHolder.articleTime = (TextView) convertView
						.findViewById(R.id.article_time);
				viewHolder.articleLabel = (TextView) convertView
						.findViewById(R.id.article_label);
				viewHolder.shield = (ImageView) convertView
						.findViewById(R.id.shield);
				break;
			case TYPE_THREE_PIC:// 三图
				convertView = inflater.inflate(
						R.layout.toutiao_home_view_item4, null);
				viewHolder = new ViewHolder();
				viewHolder.txtTitle = (TextView) convertView
						.findViewById(R.id.article_title);
				viewHolder.txtAuthor = (TextView) convertView
						.findViewById(R.id.article_from);
				viewHolder.articleRead = (TextView) convertView
						.findViewById(R.id.article_read_num);
				viewHolder.articleTime = (TextView) convertView
						.findViewById(R.id.article_time);
				viewHolder.articleLabel = (TextView) convertView
						.findViewById(R.id.article_label);
				viewHolder.article_img = (ImageView) convertView
						.findViewById(R.id.article_img);
				viewHolder.article_img2 = (ImageView) convertView
						.findViewById(R.id.article_img2);
				viewHolder.article_img3 = (ImageView) convertView
						.findViewById(R.id.article_img3);
				viewHolder.shield = (ImageView) convertView
						.findViewById(R.id.shield);
				break;
			case TYPE_ONE_PIC:// 一张图
				convertView = inflater.inflate(
						R.layout.toutiao_home_view_item2, null);
				viewHolder = new ViewHolder();
				viewHolder.txtTitle = (TextView) convertView
						.findViewById(R.id.article_title);
				viewHolder.txtAuthor = (TextView) convertView
						.findViewById(R.id.article_from);
				viewHolder.articleRead = (TextView) convertView
						.findViewById(R.id.article_read_num);
				viewHolder.articleTime = (TextView) convertView
						.findViewById(R.id.article_time);
				viewHolder.article_img = (ImageView) convertView
						.findViewById(R.id.article_img);
				viewHolder.articleLabel = (TextView) convertView
						.findViewById(R.id.article_label);
				viewHolder.shield = (ImageView) convertView
						.findViewById(R.id.shield);
				break;
			case TYPE_ONE_MEDIUM:// 一张中图
				convertView = inflater.inflate(
						R.layout.toutiao_home_view_item3, null);
				viewHolder = new ViewHolder();
				viewHolder.txtTitle = (TextView) convertView
						.findViewById(R.id.article_title);
				viewHolder.txtAuthor = (TextView) convertView
						.findViewById(R.id.article_from);
				viewHolder.articleRead = (TextView) convertView
						.findViewById(R.id.article_read_num);
				viewHolder.articleTime = (TextView) convertView
						.findViewById(R.id.article_time);
				// The medium layout reuses the article_big_image id, but stores it in
				// article_medium_image.
				viewHolder.article_medium_image = (ImageView) convertView
						.findViewById(R.id.article_big_image);
				viewHolder.articleLabel = (TextView) convertView
						.findViewById(R.id.article_label);
				viewHolder.shield = (ImageView) convertView
						.findViewById(R.id.shield);
				break;
			case TYPE_RECORD:
				convertView = inflater.inflate(
						R.layout.toutiao_home_searchlistviewrecord, null);
				// The record row gets no holder, so its tag is null and the bind switch below does
				// nothing for it.
				break;

			default:
				break;

			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		switch (type) {
		case TYPE_BIG:// 大图
			viewHolder.txtTitle.setText(list.get(position).getTitle());
			// TYPE_BIG only comes from displayType 0 with exactly one picture, so index 0 exists.
			showPic(viewHolder.article_big_image, list.get(position)
					.getPictures().get(0));
			break;

		case TYPE_NONE_PIC:// 无图
			viewHolder.txtTitle.setText(list.get(position).getTitle());
			viewHolder.txtAuthor.setText(list.get(position).getWriter());
			// Concatenating with an empty string turns the view count into text for setText.
			viewHolder.articleRead.setText("" + list.get(position).getViewCount());
			viewHolder.articleTime.setText(list.get(position).getCreateTime());
			viewHolder.articleLabel.setText(list.get(position)
					.getDisplayTypeDesc());
			// A fresh listener on each bind ties the shield to the current position and channelId,
			// even when the row view is recycled.
			setShieldListener(position, viewHolder.shield);

			break;
		case TYPE_THREE_PIC:// 三图
			viewHolder.txtTitle.setText(list.get(position).getTitle());
			viewHolder.txtAuthor.setText(list.get(position).getWriter());
			viewHolder.articleRead.setText("" + list.get(position).getViewCount());
			viewHolder.articleTime.setText(list.get(position).getCreateTime());
			viewHolder.articleLabel.setText(list.get(position)
					.getDisplayTypeDesc());

			// Needs three picture entries, which getItemViewType checks for this type.
			showPic(viewHolder.article_img,
					list.get(position).getPictures().get(0));
			showPic(viewHolder.article_img2,
					list.get(position).getPictures().get(1));
			showPic(viewHolder.article_img3,
					list.get(position).getPictures().get(2));
			setShieldListener(position, viewHolder.shield);
			break;
		case TYPE_ONE_PIC:// 一张图
			viewHolder.txtTitle.setText(list.get(position).getTitle());
			viewHolder.txtAuthor.setText(list.get(position).getWriter());
			viewHolder.articleRead.setText("" + list.get(position).getViewCount());
			viewHolder.articleTime.setText(list.get(position).getCreateTime());
			viewHolder.articleLabel.setText(list.get(position)
					.getDisplayTypeDesc());
			// TYPE_ONE_PIC guarantees at least one picture: exactly one on the displayType 0 path,
			// and one or more when displayType is 1.
			showPic(viewHolder.article_img,
					list.get(position).getPictures().get(0));
			setShieldListener(position, viewHolder.shield);
			break;
		case TYPE_ONE_MEDIUM:// 一张中图
			viewHolder.txtTitle.setText(list.get(position).getTitle());
			viewHolder.txtAuthor.setText(list.get(position).getWriter());
			viewHolder.articleRead.setText("" + list.get(position).getViewCount());
			viewHolder.articleTime.setText(list.get(position).getCreateTime());
			viewHolder.articleLabel.setText(list.get(position)
					.getDisplayTypeDesc());
			showPic(viewHolder.article_medium_image,
					list.get(position).getPictures().get(0));
			setShieldListener(position, viewHolder.shield);
			break;

		default:
			break;

		}
		
		// Replaced on every bind so a recycled row opens the article at its current position. The
		// id is read from the list only when the row is clicked.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext,
						ToutiaoArticleDetailActivity.class);
				// Passes the article's own id under the article_id key, unlike getItemId, which
				// returns the position.
				intent.putExtra("article_id", list.get(position).getId());
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's child views. Fields that the row's layout does not look up stay null.
	 */
	private class ViewHolder {
		private TextView txtTitle;
		private TextView txtAuthor;
		private TextView articleRead;
		private TextView articleTime;
		private TextView articleLabel;
		private ImageView article_img;
		private ImageView article_img2;
		private ImageView article_img3;
		private ImageView article_medium_image;
		private ImageView article_big_image;
		private ImageView shield;
	}

	/**
	 * ShieldListener receives the channel, the row position and the clicked view.
	 */
	private void setShieldListener(int position, ImageView shield) {
		shield.setOnClickListener(new ShieldListener(channelId, position, shield));
	}

	/**
	 * Empty URLs, by StringUtils.isEmpty, hide the view. Otherwise the view is made visible again,
	 * since a recycled row may have hidden it, and the URL is handed to ImageLoader with the
	 * options field.
	 */
	private void showPic(ImageView imgView, String pic) {
		if (StringUtils.isEmpty(pic)) {
			imgView.setVisibility(View.GONE);
		} else if (imgView == null) {
			return;
		} else {
			imgView.setVisibility(View.VISIBLE);
			loader.displayImage(pic, imgView, options);
		}
	}

}
