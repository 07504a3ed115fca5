/*
 * List adapter over VideoFragmentModel items whose row layout is chosen by the type given at
 * construction. Types 1, 2 and 3 each inflate a different layout and look up a different subset of
 * views into a ViewHolder. getView builds a holder only when the list offers no row to recycle,
 * and stores it as the row's tag. A recycled row gets its holder back from that tag. Each new
 * adapter also initialises the shared ImageLoader with a default configuration.
 */
package com.talrolor.xxtt.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolor.model.VideoFragmentModel;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;
import com.talrolor.xxtt.view.PraiseView;

import java.util.List;

public class VideofragmentAdapter extends BaseAdapter {
    /**
     * Stored as given, so getCount and getItem always read the caller's current list.
     */
    private List<VideoFragmentModel> data;
    /**
     * Fixed for the adapter's lifetime, so every row in one list uses the same layout and a
     * recycled view always matches it.
     */
    private int type;
    private DisplayImageOptions displayImageOptions;
    private ImageLoader loader;

    //将数据添加到Adapter中适配到ListView
    public VideofragmentAdapter(List<VideoFragmentModel> beans, int type) {
        super();
        this.type = type;
        this.data = beans;
        loader = ImageLoader.getInstance();
        // Each construction calls init on the same singleton loader, using the application
        // context.
        loader.init(ImageLoaderConfiguration.createDefault(ToutiaoApplication.getContext()));

    }

    //获取适配器中数据的长度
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
        return position;
    }

    //按类型加载条目布局
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        VideoFragmentModel bean = data.get(position);
        // A holder and layout are created only when the list has no old row to reuse.
        if (convertView == null) {
            // 配置适配器展示视频类型
            viewHolder = new ViewHolder();
            switch (type) {
                case 1:
                    // Inflated with the application context and no parent view.
                    convertView = View.inflate(ToutiaoApplication.getContext(), R.layout.toutiao_fragment_video_item, null);
                    viewHolder.tx_good = (TextView) convertView.findViewById(R.id.tx_good);
                    viewHolder.tx_time = (TextView) convertView.findViewById(R.id.tx_time);
                    viewHolder.videoContent = (ImageView) convertView.findViewById(R.id.video_content);
                    viewHolder.tx_comments = (TextView) convertView.findViewById(R.id.tx_comments);
                    break;
                case 2:
                    convertView = View.inflate(ToutiaoApplication.getContext(), R.layout.toutiao_fragment_video_hlistview_item, null);
                    viewHolder.videoContent = (ImageView) convertView.findViewById(R.id.video_content);
                    // Type 2 finds only the image and comment views, so tx_good and tx_time stay
                    // null in its holders.
                    viewHolder.tx_comments = (TextView) convertView.findViewById(R.id.tx_comments);
                    break;
                case 3:
                    convertView = View.inflate(ToutiaoApplication.getContext(), R.layout.toutiao_video_detail_item, null);
                    viewHolder.videoContent = (ImageView) convertView.findViewById(R.id.video_content);
                    // In type 3 the holder fields are reused under other ids: tx_comments holds
                    // tx_content and tx_good holds tx_source.
                    viewHolder.tx_comments = (TextView) convertView.findViewById(R.id.tx_content);
                    viewHolder.tx_good = (TextView) convertView.findViewById(R.id.tx_source);
                    viewHolder.tx_time = (TextView) convertView.findViewById(R.id.tx_time);
                    break;
                default:
                    break;
            }
            convertView.setTag(viewHolder);
        } else {
            // A reused row's tag is the holder set when it was first inflated, which holds because
            // type never changes.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Keeps view references found once per inflated row, so later binds avoid repeated
     * findViewById calls.
     */
    class ViewHolder {

        private PraiseView iv_good;
        private ImageView iv_time;
        private ImageView videoContent;
        private ImageView iv_comments;
        private TextView tx_good;
        private TextView tx_time;
        private TextView tx_comments;

    }

    //Imageview赋值
    private void showPic(ImageView imgView, String url) {
        // An empty URL hides the image instead of starting a load; otherwise the loader fetches it
        // with displayImageOptions.
        if (StringUtils.isEmpty(url)) {
            imgView.setVisibility(View.GONE);
            return;
        }
        if (imgView != null) {
            loader.displayImage(url, imgView, displayImageOptions);
        }
    }

}
