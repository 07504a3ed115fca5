/*
 * Shows a date-grouped article list in which every row uses layout item6. The mode of each item
 * decides whether the image is shown. getView binds title, source, tag and image, then compares
 * the row's day with the previous row's day to decide whether to show the date header (timel). The
 * fields thistime, lasttime and isBeforeToday are overwritten on every getView call, so they hold
 * meaning only inside one call. Tapping a row opens the article detail.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolor.model.home.NewArticleModel;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.StringUtils;
import com.talrolor.utils.TimeUtil;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoArticleDetailActivity;

import java.util.LinkedList;

public class NewHomeTRecommendAdapter2 extends BaseAdapter {

    private static final int NO_IMG = 1;
    private static final int ONE_IMG = 2;

    private LinkedList<NewArticleModel> data;
    private ImageLoader loader;
    private Context context;
    /**
     * Recomputed for each row bound; it reflects only the last row bound.
     */
    private boolean isBeforeToday = false;
    private boolean isHome = false;
    private static final String TAG ="NewHomeTRecommendAdapter2";

    public NewHomeTRecommendAdapter2(Context context, LinkedList<NewArticleModel> data) {
        this.data = data;
        this.context = context;
        loader = ImageLoader.getInstance();
        loader.init(ImageLoaderConfiguration.createDefault(context));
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

    /**
     * Every position reports ONE_IMG, so all rows share one layout and any recycled view fits.
     */
    @Override
    public int getItemViewType(int position) {
        if (data.get(position).getMode()==0){
        }
        return ONE_IMG;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        NewArticleModel response=data.get(position);
        int type = getItemViewType(position);
        ViewHolder viewHolder = null;

        // Reusing convertView works because there is only one layout; its holder comes back
        // through the tag.
        if (view == null) {
            switch (type) {
                case ONE_IMG:
                    viewHolder = new ViewHolder();
                    view = ViewGroup.inflate(viewGroup.getContext(), R.layout.toutiao_newhome_view_item6, null);
                    viewHolder.content = (TextView) view.findViewById(R.id.content);
                    viewHolder.source = (TextView) view.findViewById(R.id.source);
                    viewHolder.tr_img = (ImageView) view.findViewById(R.id.tr_img);
                    viewHolder.line = view.findViewById(R.id.line);
                    viewHolder.displaytag = (TextView) view.findViewById(R.id.displaytag);
                    viewHolder.timel= (LinearLayout) view.findViewById(R.id.timel);
                    viewHolder.time= (TextView) view.findViewById(R.id.time);
                    break;
            }

            view.setTag(viewHolder);
        }else{
            viewHolder =(ViewHolder) view.getTag();
        }

        //数据
        viewHolder.content.setText(data.get(position).getTitle());
        viewHolder.source.setText(data.get(position).getSource());
        viewHolder.displaytag.setVisibility(View.VISIBLE);
        if (StringUtils.isBlank(data.get(position).getDisplayTag())){
            viewHolder.displaytag.setVisibility(View.GONE);
        }
        viewHolder.displaytag.setText(data.get(position).getDisplayTag());

        // Mode 0 hides the image and mode 1 shows it. Any other mode leaves the visibility the
        // recycled view already had.
        switch (data.get(position).getMode()) {
            case 0:
                viewHolder.tr_img.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.tr_img.setVisibility(View.VISIBLE);
                if (data.get(position).getPictures().size()!=0) {
                    if (viewHolder.tr_img != null) {
                        // Loads through the singleton with no display options; an empty pictures
                        // list leaves the previous image in a recycled view.
                        ImageLoader.getInstance().displayImage(data.get(position).getPictures().get(0),viewHolder.tr_img);
                    }
                }
                break;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ToutiaoArticleDetailActivity.class);
                intent.putExtra("article", data.get(position));
                context.startActivity(intent);
            }
        });

        //时间
        final String alltime = TimeUtil.convertTimeAndWeek2(data.get(position).getPublishTime());
        MyLog.i(TAG,"id:"+data.get(position).getId()+alltime);
        // The first 11 characters of the convertTimeAndWeek2 text serve as the day key; a shorter
        // string would throw StringIndexOutOfBoundsException.
        thistime = TimeUtil.convertTimeAndWeek2(data.get(position).getPublishTime()).substring(0, 11);
        // Row 0 compares with itself, so the first row never shows a header.
        if (position != 0) {
            lasttime = TimeUtil.convertTimeAndWeek2(data.get(position - 1).getPublishTime()).substring(0, 11);
        } else {
            lasttime = thistime;
        }
        // Month and day are compared as numbers with the year ignored. For example, with today
        // 1201 and an article from 0305, 1201 > 305, so the article is earlier. With today 0102
        // and an article from 1230, 102 > 1230 is false, so the article counts as today or later.
        int positionTime = Integer.parseInt(TimeUtil.convertTimeToString("MMdd", data.get(position).getPublishTime()));
        int currentTime = Integer.parseInt(TimeUtil.convertTimeToString("MMdd", System.currentTimeMillis()));

        if (currentTime > positionTime)
            isBeforeToday = true;
        else
            isBeforeToday = false;

        MyLog.d("NewHomeAdapter", isBeforeToday + "--" + currentTime + "--" + positionTime);
        // The header shows the full date text only when the day differs from the row above and is
        // before today; rows from today never get one.
        if (thistime.equals(lasttime) || !isBeforeToday) {
            viewHolder.timel.setVisibility(View.GONE);
        } else {
            viewHolder.timel.setVisibility(View.VISIBLE);
            viewHolder.time.setText(alltime);
        }

        return view;
    }

    static class ViewHolder {
        TextView content;//标题
        TextView source;//来源
        ImageView tr_img;//图片
        TextView displaytag;//标签
        View line;
        LinearLayout timel;
        TextView time;
    }


    /**
     * Scratch values for a single getView call; they are not kept per row.
     */
    private String thistime = "",lasttime = "";

}
