/*
 * Feeds a grid of chosen photos, each with a delete button that hands the photo to the
 * DelImageListener. An entry whose photo id is 9999 shows the ic_add_pic drawable through the
 * Universal Image Loader, and its delete button is hidden. Every other entry is decoded from its
 * file path, cropped to a square by SquareBitmap and set directly on the image view. The
 * constructor initializes the shared ImageLoader singleton that showPic uses.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.baijiahulian.common.cropperv2.model.PhotoInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolor.utils.SquareBitmap;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class GrideViewPicAdapter extends BaseAdapter {
    private Context mContext;

    private List<PhotoInfo> data;

    /**
     * May be null; the delete click checks it before calling.
     */
    private DelImageListener listener;

    public GrideViewPicAdapter(Context con,List<PhotoInfo> data,DelImageListener listener) {
        mContext = con;
        this.data = data;
        this.listener = listener;
        loader = ImageLoader.getInstance();
        //全局创建一次ImageLoaderConfiguration,保证全局设置，如果要覆盖，就调用imageLoader.displayImage(url, imageView, options, listener, progressListener);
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

    public interface DelImageListener{
        void delImage(PhotoInfo data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PhotoInfo photo = data.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.grideview_activity_pic_item, null);
            viewHolder.delePic = (Button)convertView.findViewById(R.id.dele_pic);
            viewHolder.picture = (ImageView)convertView.findViewById(R.id.pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Id 9999 is matched exactly; its delete button is hidden, so a click handler left from a
        // recycled row cannot be reached.
        if (photo.getPhotoId()==9999){
            viewHolder.delePic.setVisibility(View.GONE);
            showPic(viewHolder.picture,"drawable://" + R.drawable.ic_add_pic);
        }else {
            // If the file cannot be opened, fis stays null and the failure is only printed by
            // printStackTrace.
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(photo.getPhotoPath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Bitmap temp = BitmapFactory.decodeStream(fis);
            // The stream is closed only after decodeStream has read it, and a null stream is
            // skipped.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The decoded bitmap is cut to a centered square, with 80 passed as the size, before
            // it is shown.
            Bitmap map = SquareBitmap.centerSquareScaleBitmap(temp, 80);
            viewHolder.picture.setImageBitmap(map);
            viewHolder.delePic.setVisibility(View.VISIBLE);
            // Rebound each time so a click removes the photo at this position, not the one the row
            // was inflated for.
            viewHolder.delePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.delImage(photo);
                    }
                }
            });
        }

        return convertView;
    }


    class  ViewHolder{
        private Button delePic;
        private ImageView picture;
    }


    private DisplayImageOptions displayImageOptions;
    private ImageLoader loader;
    private void showPic(ImageView imgView, String url) {
        if(StringUtils.isEmpty(url)) {
            imgView.setVisibility(View.GONE);
        } else {
            if(imgView != null) {
                loader.displayImage(url, imgView,displayImageOptions);
            }
        }
    }




}
