/*
 * Binds HomeSubscribeModel items to rows with two titles and a rounded icon carrying a fixed "99+"
 * badge. The constructor initialises the process-wide ImageLoader and builds rounded-corner
 * display options. getView reuses rows through a ViewHolder stored as the tag, enlarges the icon
 * by the badge's measured size, then loads the image URL through showPic.
 */
package com.talrolor.xxtt.view;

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

public class HomeSubscribeListAdapter extends BaseAdapter {
    private static final String TAG = HomeSubscribeListAdapter.class.getSimpleName();
    private List<HomeSubscribeModel> data;
    private ImageLoader loader;
    private DisplayImageOptions displayImageOptions;

    public HomeSubscribeListAdapter(List<HomeSubscribeModel> data) {
        super();
        this.data = data;
        loader = ImageLoader.getInstance();
        // ImageLoader.getInstance is a singleton, so this init configures image loading for every
        // user of it, not just this adapter.
        loader.init(ImageLoaderConfiguration.createDefault(ToutiaoApplication.getContext()));
        // Corner radius is 6 dp converted to pixels by DipToPx.
        displayImageOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(DipToPx.dip2px(6))).build();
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
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is built only for freshly inflated rows; recycled rows reuse the holder already
        // in their tag.
        if (convertView == null) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = View.inflate(ToutiaoApplication.getContext(), R.layout.toutiao_home_view_item6, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.title2 = (TextView) convertView.findViewById(R.id.title2);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.subscribe_icon);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.title.setText(data.get(position).getTitle());
        viewHolder.title2.setText(data.get(position).getTitle2());
        // A new BadgeView is created on every bind, recycled rows included.
        BadgeView badgeView = new BadgeView(ToutiaoApplication.getContext(), viewHolder.icon);
        badgeView.setText("99+");
        badgeView.setTextSize(9);
        // Measured by hand because the badge has not been laid out yet and its size is needed now
        // to size the icon.
        measureView(badgeView);
        int badgeViewH = badgeView.getMeasuredHeight();
        int badgeViewW = badgeView.getMeasuredWidth();
        viewHolder.icon.getLayoutParams().height = DipToPx.dip2px(50) + badgeViewH;
        viewHolder.icon.getLayoutParams().width = DipToPx.dip2px(50) + badgeViewW;
        // Half the badge on each side keeps the image area at 50 dp square; if dip2px(50) is 150
        // and the badge measures 30 × 20 px, the icon becomes 180 × 170 with padding 15, 10, 15,
        // 10, leaving 150 × 150 for the image.
        viewHolder.icon.setPadding(badgeViewW / 2, badgeViewH / 2, badgeViewW / 2, badgeViewH / 2);
        badgeView.show();
        showPic(viewHolder.icon, data.get(position).getImg());
        return convertView;
    }

    private void showPic(ImageView imgView, final String url) {
        // When StringUtils.isEmpty reports the URL empty, the icon is hidden and no load starts.
        if (StringUtils.isEmpty(url)) {
            imgView.setVisibility(View.GONE);
        } else {
            if (imgView != null) {
                loader.displayImage(url, imgView, displayImageOptions);
            }
        }
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Same measuring rules as in HomeSearchView: a fixed width or positive height is enforced,
        // and everything else is measured unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    class ViewHolder {
        TextView title;
        TextView title2;
        ImageView icon;
    }
}
