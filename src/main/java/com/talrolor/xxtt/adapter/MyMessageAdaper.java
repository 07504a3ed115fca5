/*
 * Lists the user's messages and picks which parts of a row to show from the message type. Each
 * bind first makes the content, the m_parse image, the origin info and the divider visible. The
 * branch for type 12, 11 or 51 then hides some of them and fills the rest, while any other type
 * keeps the row's earlier texts with all four parts visible. Times use the pattern yyyy-MM-dd
 * HH:mm:ss through TimeUtil, and avatars load through the ImageLoader singleton that the
 * constructor initializes.
 */
package com.talrolor.xxtt.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolor.model.my.MyMessageModel;
import com.talrolor.model.my.UserModel;
import com.talrolor.utils.TimeUtil;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;

import java.util.List;

public class MyMessageAdaper extends BaseAdapter {

    /**
     * Held by reference; each adapter call reads it directly.
     */
    private List<MyMessageModel> myMessageModels;
    private ImageLoader loader;

    public MyMessageAdaper(List<MyMessageModel> myMessageModels) {
        this.myMessageModels = myMessageModels;
        loader = ImageLoader.getInstance();
        //全局创建一次ImageLoaderConfiguration,保证全局设置，如果要覆盖，就调用imageLoader.displayImage(url, imageView, options, listener, progressListener);
        loader.init(ImageLoaderConfiguration.createDefault(ToutiaoApplication.getContext()));
    }




    @Override
    public int getCount() {
        return myMessageModels.size();
    }

    @Override
    public Object getItem(int position) {
        return myMessageModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyMessageModel messageModel = myMessageModels.get(position);
        // A holder is created only for a new row; both paths then read it back from the tag below.
        if (convertView==null) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.toutiao_view_notify, null);
            viewHolder.m_uimg = (ImageView) convertView.findViewById(R.id.m_uimg);
            viewHolder.m_parse = (ImageView) convertView.findViewById(R.id.m_parse);
            viewHolder.m_name = (TextView) convertView.findViewById(R.id.m_name);
            viewHolder.m_time = (TextView) convertView.findViewById(R.id.m_time);
            viewHolder.m_origin_info = (TextView) convertView.findViewById(R.id.m_origin_info);
            viewHolder.m_content = (TextView) convertView.findViewById(R.id.m_content);
            viewHolder.line = convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // All four parts are made visible first because a recycled row may still have them hidden
        // by an earlier type's branch.
        viewHolder.m_content.setVisibility(View.VISIBLE);
        viewHolder.m_parse.setVisibility(View.VISIBLE);
        viewHolder.m_origin_info.setVisibility(View.VISIBLE);
        viewHolder.line.setVisibility(View.VISIBLE);
        // Type 12 has no content text and no divider; it shows origin info, time and the sender's
        // name and avatar.
        if (messageModel.getMessageType()==12){
            viewHolder.m_content.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.m_origin_info.setText(messageModel.getRelatedContent());
            viewHolder.m_time.setText(TimeUtil.convertTimeToString("yyyy-MM-dd HH:mm:ss",messageModel.getCreateTime()));
            UserModel userModel = messageModel.getUser();
            // A null user leaves the name and avatar untouched.
            if (userModel!=null) {
                ImageLoader.getInstance().displayImage(userModel.getHeadUrl(), viewHolder.m_uimg);
                viewHolder.m_name.setText(userModel.getName());
            }
        }else if (messageModel.getMessageType()==11){
            // Type 11 hides only the m_parse image and fills content, origin info, time and
            // sender.
            viewHolder.m_parse.setVisibility(View.GONE);
            viewHolder.m_content.setText(messageModel.getContent());
            viewHolder.m_origin_info.setText(messageModel.getRelatedContent());
            viewHolder.m_time.setText(TimeUtil.convertTimeToString("yyyy-MM-dd HH:mm:ss",messageModel.getCreateTime()));
            UserModel userModel = messageModel.getUser();
            if (userModel!=null) {
                ImageLoader.getInstance().displayImage(userModel.getHeadUrl(), viewHolder.m_uimg);
                viewHolder.m_name.setText(userModel.getName());
            }
        }else if (messageModel.getMessageType()==51){
            // Type 51 has no sender: the name is a fixed label and the avatar is the default head
            // drawable loaded by URI, with only content and time taken from the message.
            viewHolder.m_origin_info.setVisibility(View.GONE);
            viewHolder.m_parse.setVisibility(View.GONE);
            viewHolder.m_name.setText("系统通知");
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_head_default, viewHolder.m_uimg);
            viewHolder.m_content.setText(messageModel.getContent());
            viewHolder.m_time.setText(TimeUtil.convertTimeToString("yyyy-MM-dd HH:mm:ss",messageModel.getCreateTime()));
        }
        return convertView;
    }

    /**
     * Static so it holds no reference to the adapter; line is a plain View because only its
     * visibility changes.
     */
    static class ViewHolder {
          View line;
          TextView m_content;
          TextView  m_name;
          TextView   m_origin_info;
          ImageView m_parse;
          TextView  m_time;
          ImageView m_uimg;
    }
}
