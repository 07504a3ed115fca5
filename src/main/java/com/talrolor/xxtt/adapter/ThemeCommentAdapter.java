/*
 * Binds a topic's feed posts to list rows showing avatar, name, time, text, comment and share
 * counts, a praise toggle, and either one image or a grid of images. Each getView call either
 * inflates a row or reuses one through the ViewHolder tag. It then rebinds every widget and
 * installs fresh listeners that capture that row's bean. Taps open the share flow with a link
 * built from the topic, post and user ids, open the image browser through ImgLarge, or open a
 * delete/report popup whose delete posts the bean on ToutiaoApplication.bus. Praise count and flag
 * are written back into the bean, so a recycled row redraws them correctly.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.milevio.my_image_browser.TtImageBrowserActivity;
import com.talrolor.api.common.Constants;
import com.talrolor.model.FeedListBean;
import com.talrolor.utils.AppUtils;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.PopDelORTip;
import com.talrolor.utils.ShareSDKUtils;
import com.talrolor.utils.StringUtils;
import com.talrolor.utils.TimeUtil;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;
import com.talrolor.xxtt.view.GrideViewForListView;
import com.talrolor.xxtt.view.PraiseView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ThemeCommentAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Shared by every getView call; it is reset and reassigned on each call, so it only ever
     * refers to the row currently being bound.
     */
    private ViewHolder viewHolder = null;
    private List<FeedListBean.ListBean> data;
    /**
     * Scratch list used only inside getView's multi-picture branch; it is set to null again right
     * after the grid adapter receives it.
     */
    private List<FeedListBean.ListBean.PicturesBean> mData;
    private ImageLoader loader = ImageLoader.getInstance();
    private DisplayImageOptions displayImageOptions;
    /**
     * Passed as the share title; it can stay null when the two-argument constructor is used and
     * setTitle is never called.
     */
    private String title;


    public ThemeCommentAdapter(Context context, ArrayList<FeedListBean.ListBean> data) {
        // ImageLoader is a process-wide singleton, and in Universal Image Loader only its first
        // init takes effect, so later adapters keep the existing configuration.
        loader.init(ImageLoaderConfiguration.createDefault(ToutiaoApplication.getContext()));
        this.mContext = context;
        this.data = data;
    }

    public ThemeCommentAdapter(Context context, ArrayList<FeedListBean.ListBean> data, String title) {
        loader.init(ImageLoaderConfiguration.createDefault(ToutiaoApplication.getContext()));
        this.mContext = context;
        this.data = data;
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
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
        // The holder is cleared first so the lookup below always yields the holder that belongs to
        // this convertView.
        viewHolder = null;
        // The bean is final so the anonymous listeners below capture this row's item; rebinding a
        // recycled row replaces those listeners with ones for the new item.
        final FeedListBean.ListBean response = data.get(position);
        if (response == null) {
            return null;
        }
        MyLog.i("getView", response.toString());
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.toutiao_theme_comment_activity_item, null);
            viewHolder.more = (ImageView) convertView.findViewById(R.id.more);
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.iv_good = (PraiseView) convertView.findViewById(R.id.good_iv);
            viewHolder.tx_time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.comment_content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.tx_comment = (TextView) convertView.findViewById(R.id.comment);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.imgs = (GrideViewForListView) convertView.findViewById(R.id.imgs);
            viewHolder.comment_ll = (LinearLayout) convertView.findViewById(R.id.comment_ll);
            viewHolder.share_rela = (RelativeLayout) convertView.findViewById(R.id.share_rela);
            viewHolder.share = (TextView) convertView.findViewById(R.id.share);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        //分享数量
        viewHolder.share.setText(String.valueOf(response.getShareCount()));
        // The cover image is the first picture's URL when any exist, otherwise a fixed default; a
        // null or empty text falls back to the topic_abstract string.
        viewHolder.share_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String src = "";
                if (null != response.getPictures() && response.getPictures().size() != 0) {
                    src = response.getPictures().get(0).getUrl();
                } else {
                    src = "http://images.example/default_cover.png";
                }

                String content;
                if (response.getContent() == null || response.getContent().equals("")) {
                    content = mContext.getString(R.string.topic_abstract);
                } else {
                    content = response.getContent();
                }
                MobclickAgent.onEvent(mContext, "BBS_UmengClickThreadShare");
                // Example: topicId 7, id 42, userId 9 gives TOPIC_SHARE + "7&feedId=42&userId=9";
                // the same string is passed as both link arguments of ShareSrc.
                String url = Constants.TOPIC_SHARE + response.getTopicId()
                        + "&feedId=" + response.getId() + "&userId=" + response.getUserId();
                ShareSDKUtils.ShareSrc(response.getTopicId(), response.getId(), mContext, title, url, content, src, url);
            }
        });
        // The grid reports the tapped index, so the browser opens on that picture; the
        // single-image click below opens it without an index.
        viewHolder.imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TtImageBrowserActivity.startBrowser(mContext, new ImgLarge(response.getPictures()), position, false);
            }
        });
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TtImageBrowserActivity.startBrowser(mContext, new ImgLarge(response.getPictures()), false);
            }
        });

        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.i("test", "shan----chu");
                // Only onDel acts: it posts the whole bean on the application bus for subscribers
                // to handle, while onTip only logs.
                new PopDelORTip(mContext).setOnDELorTIpListner(new PopDelORTip.OnDELorTIPListener() {
                    @Override
                    public void onDel() {
                        MyLog.i("test", "shanchu");
                        ToutiaoApplication.bus.post(response);
                    }

                    @Override
                    public void onTip() {
                        MyLog.i("test", "jubao");
                    }
                }).setParentId(response.getTopicId()).pop(v, response.getId(), response.getUserId(), 4);

            }
        });

        // The bean's current up count is handed to the view before the listener is set; the
        // listener then bumps that count and sets upFlag, so the block below restores the selected
        // state when the row is rebound.
        viewHolder.iv_good.SetFeedId(response.getId(), response.getUp(), 4);
        viewHolder.iv_good.setOnPraisCheckedListener(new PraiseView.OnPraisCheckedListener() {
            @Override
            public void onPraisChecked() {

            }

            @Override
            public void onParisNoChecked() {
                response.setUp(response.getUp() + 1);
                response.setUpFlag(true);
            }
        });
        if (response.isUpFlag()) {
            viewHolder.iv_good.SetSelecte(true);
        } else {
            viewHolder.iv_good.SetSelecte(false);
        }
        if (response.getUser() != null) {
            // Avatar and name are reset in both branches so a recycled row never shows the
            // previous item's user.
            ImageLoader.getInstance().displayImage(response.getUser().getHeadUrl(), viewHolder.avatar);
            viewHolder.name.setText(response.getUser().getName());
        } else {
            viewHolder.name.setText("");
            viewHolder.avatar.setImageResource(R.drawable.ic_head_default);
        }
        viewHolder.tx_time.setText(TimeUtil.convertTime(response.getCreateTime()));

        viewHolder.comment_content.setText(response.getContent());
        // Visibility is reset to VISIBLE first because a recycled row may have been hidden by an
        // earlier blank item.
        viewHolder.comment_content.setVisibility(View.VISIBLE);
        if (StringUtils.isBlank(response.getContent())) {
            viewHolder.comment_content.setVisibility(View.GONE);
        }
        viewHolder.tx_comment.setText(String.valueOf(response.getCommentCount()));
        // Layout is chosen by picture count: 0 hides both image views, 1 shows the single
        // ImageView loaded with the "@344w_344h" suffix, and 2 or more shows the grid with its own
        // adapter over a copy of the list.
        if (response.getPictures() != null) {
            switch (response.getPictures().size()) {
                case 0:
                    viewHolder.img.setVisibility(View.GONE);
                    viewHolder.imgs.setVisibility(View.GONE);
                    break;
                case 1:
                    viewHolder.img.setVisibility(View.VISIBLE);
                    viewHolder.imgs.setVisibility(View.GONE);
                    if (response.getPictures().get(0) != null)
                        showPic(viewHolder.img, response.getPictures().get(0).getUrl() + "@344w_344h");
                    break;

                default:
                    viewHolder.img.setVisibility(View.GONE);
                    viewHolder.imgs.setVisibility(View.VISIBLE);
                    mData = new ArrayList<>();
                    mData.addAll(response.getPictures());
                    GrideViewAdapter adapter = new GrideViewAdapter(mContext, mData);
                    viewHolder.imgs.setAdapter(adapter);
                    mData = null;
                    break;
            }
        } else {
            viewHolder.img.setVisibility(View.GONE);
            viewHolder.imgs.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * A blank URL (null, empty or whitespace) gets the loading drawable centred and no load is
     * started; otherwise the image loads with the field's display options.
     */
    private void showPic(final ImageView imgView, String url) {
        if (StringUtils.isBlank(url)) {
            imgView.setScaleType(ImageView.ScaleType.CENTER);
            imgView.setImageResource(R.drawable.ic_loading_study_s);
        } else if (imgView != null) {
            // Failed loads are centred and completed ones are centre-cropped; the listener is
            // this load's own, so other loads through the shared loader are left alone.
            loader.displayImage(url, imgView, displayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    imgView.setScaleType(ImageView.ScaleType.CENTER);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    /**
     * Adapts a post's picture list to the image browser's data source; it keeps the list it is
     * given, so the count follows that list's size.
     */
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
            // Each URL gets the screen size appended as "@<w>w_<h>h"; for a 1080×1920 screen, url
            // becomes url + "@1080w_1920h".
            LogUtils.d(data.get(position).getUrl() + "@" + AppUtils.getPhoneWidth(mContext) + "w_" + AppUtils.getPhoneHeight(mContext) + "h");
            return data.get(position).getUrl() + "@" + AppUtils.getPhoneWidth(mContext) + "w_" + AppUtils.getPhoneHeight(mContext) + "h";
        }

        @Override
        public String getItemText(int position) {
            // No caption text is supplied for any picture.
            return null;
        }
    }

    /**
     * Caches the row's child views after the first findViewById pass so reused rows skip the
     * lookups.
     */
    static class ViewHolder {
        private CircleImageView avatar;
        private TextView name;
        private PraiseView iv_good;
        private TextView tx_time;
        private TextView comment_content;
        private TextView tx_comment;
        private TextView share;
        private ImageView img;
        private GrideViewForListView imgs;
        private LinearLayout comment_ll;
        private RelativeLayout share_rela;
        private ImageView more;
    }
}
