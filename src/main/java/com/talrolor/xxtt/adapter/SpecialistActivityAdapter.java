/*
 * Shows a list of articles, each row with title, source, view count, creation time and, for
 * non-zero mode, a thumbnail. Rows are recycled through ViewHolder tags. Thumbnail URLs get a size
 * suffix built from dp values. ImgLarge exposes a list of picture beans to TtImageBrowserActivity,
 * supplying only URLs and no captions.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.milevio.my_image_browser.TtImageBrowserActivity;
import com.talrolor.model.FeedListBean;
import com.talrolor.model.home.NewArticleModel;
import com.talrolor.utils.DipToPx;
import com.talrolor.utils.TimeUtil;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;

import java.util.List;

public class SpecialistActivityAdapter extends BaseAdapter {

    private List<NewArticleModel> data;
    private ImageLoader loader;
    private Context mContext;

    public SpecialistActivityAdapter(Context context, List<NewArticleModel> arrayList) {
        mContext = context;
        data = arrayList;
        loader = ImageLoader.getInstance();
        // Configures the shared loader with the application context rather than the activity
        // passed in.
        loader.init(ImageLoaderConfiguration.createDefault(ToutiaoApplication.getContext()));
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        NewArticleModel response = data.get(position);
        // A null item at this position makes getView return null.
        if (response != null) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.toutiao_special_activity_adapter_item, null);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.src = (TextView) convertView.findViewById(R.id.src);
                holder.read_number = (TextView) convertView.findViewById(R.id.read_number);
                holder.tx_time = (TextView) convertView.findViewById(R.id.time);
                holder.img_b = (ImageView) convertView.findViewById(R.id.img_b);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.content.setText(response.getTitle());
            // The count is turned into text, so setText does not treat a number as a string
            // resource id.
            holder.read_number.setText(String.valueOf(response.getViewCount()));
            holder.src.setText(response.getSource());
            // The time shown is the creation time, not the publish time.
            holder.tx_time.setText(TimeUtil.convertTime(response.getCreateTime()));
            if (response.getMode()==0){
                holder.img_b.setVisibility(View.GONE);
            }else {
                holder.img_b.setVisibility(View.VISIBLE);
                // The first picture's URL gets a suffix carrying pixel sizes for 100 by 66 dp. Any
                // non-zero mode requires at least one picture, or get(0) throws.
                loader.displayImage(response.getPictures().get(0)+"@1e_"+ DipToPx.dip2px(100)+"w_"+
                        DipToPx.dip2px(66)+"h_1c_0i_1o_60Q_1x.jpg",holder.img_b);
            }
            view = convertView;
        }
        return view;
    }


    //大图预览
    private class ImgLarge implements TtImageBrowserActivity.TtImageDataSource {
        List<FeedListBean.ListBean.PicturesBean> data;

        public ImgLarge(List<FeedListBean.ListBean.PicturesBean> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }


        @Override
        public String getItemImageUrl(int position) {

            return data.get(position).getUrl();
        }

        @Override
        public String getItemText(int position) {
            // Returning null gives every image in the browser no caption.
            return null;
        }
    }


    class ViewHolder {
        private TextView content;
        private TextView read_number;
        private TextView src;
        private TextView tx_time;
        private ImageView img_b;
    }
}
