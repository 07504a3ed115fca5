/*
 * Backs a list of ThemeModel rows, each showing a title over a cover image. The cover is loaded
 * through the Universal Image Loader singleton, which the constructor initialises with the default
 * configuration. getView reuses a holder stored on the row's tag. The image URL is the model's
 * cover plus a size suffix derived from the phone's width. showPic falls back to a placeholder
 * drawable when the URL is blank.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolor.model.ThemeModel;
import com.talrolor.utils.AppUtils;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;

import java.util.List;

public class ToutiaoThemeAdapter  extends BaseAdapter {
    /**
     * Held by reference, so changes the caller makes show up after notifyDataSetChanged.
     */
    private List<ThemeModel> data ;
    private Context mContext;
    private ImageLoader loader;
    private DisplayImageOptions displayImageOptions;

    public ToutiaoThemeAdapter(List<ThemeModel> data, Context context){
        mContext = context ;
        this.data = data ;
        loader = ImageLoader.getInstance();
        // Called on every construction with the application context. The ImageLoader instance is
        // shared by every adapter that uses getInstance.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The model is read before the view is prepared. An out-of-range position throws here.
        ThemeModel response = data.get(position);
        if (convertView == null) {
            viewHolder = new  ViewHolder();
            // Only the case 1 branch runs, so every row is inflated from
            // toutiao_theme_activity_item.
            switch(1){
                case 1:{
                    convertView =  View.inflate(ToutiaoApplication.getContext(),R.layout.toutiao_theme_activity_item, null);
                    viewHolder.bg_img = (ImageView) convertView.findViewById(R.id.img_bg);
                    viewHolder.content = (TextView) convertView.findViewById(R.id.content);
                    viewHolder.number = (TextView) convertView.findViewById(R.id.number);
                    viewHolder.tag = (TextView) convertView.findViewById(R.id.tag);
                    viewHolder.text = (TextView) convertView.findViewById(R.id.tv_people);
                    break;
                }
                default:
                    break;
            }
            // The holder goes on the tag so reused rows skip the findViewById calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        switch (1){
            case 1:{
                // The tag view is hidden on every row. The number and text views are cached but
                // not filled here.
                viewHolder.tag.setVisibility(View.GONE);
                viewHolder.content.setText(response.getTitle());
                int width = AppUtils.getPhoneWidth(mContext) ;
                // Example: a phone width of 720 gives cover + "@1440w_384h", requesting an image
                // twice the screen width.
                String url = response.getCover() + "@" + (width*2) +"w_384h";
                showPic(viewHolder.bg_img, url);
                Log.e("test", "getView: " + position);
                break;
            }
            default:
                break;
        }

        return convertView;
    }
    /**
     * A blank URL shows ic_loading_study_m straight away. Otherwise the image loads asynchronously
     * into imgView, which is skipped when null.
     */
    private void showPic(ImageView imgView,String url){
        if (StringUtils.isBlank(url)) {
            imgView.setImageResource(R.drawable.ic_loading_study_m);
        } else {
            if (imgView != null) {
                loader.displayImage(url, imgView, displayImageOptions);
            }

        }
    }

    class ViewHolder{
        private ImageView bg_img ;

        private TextView content;

        private TextView number;

        private TextView tag;

        private TextView text;
    }
}
