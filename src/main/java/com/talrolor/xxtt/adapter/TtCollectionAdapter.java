/*
 * Shows collected NewArticleModel items in a swipeable list, where each row can open the article
 * or delete it. generateView inflates a row and attaches both click listeners once. fillValues
 * rebinds the data and writes the current position into the tags those listeners read. Deleting
 * removes the item from the shared LinkedList. With no user it rewrites the local JSON cache, and
 * otherwise it calls the collection API with type 2. It then posts a bus event, closes every swipe
 * item and refreshes the list.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.model.BusEvent;
import com.talrolor.model.home.NewArticleModel;
import com.talrolor.model.reuslt.data.MyCollectionArtDataModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;
import com.talrolor.xxtt.ToutiaoArticleDetailActivity;

import java.util.LinkedList;

  public class TtCollectionAdapter extends BaseSwipeAdapter {
    /**
     * The caller's list itself, so removals here also change the caller's data.
     */
    private LinkedList<NewArticleModel> articleModels;
    private Context mContext;
    private static final  String TAG = "TtCollectionAdapter";

    public TtCollectionAdapter(Context context, LinkedList<NewArticleModel> articleModels){
       mContext = context;
        this.articleModels = articleModels;
    }
    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the view with id swipe in its layout as its swipe layout.
        return R.id.swipe;


    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        // The listeners below ignore the position argument and read the view's tag instead,
        // because the row is rebound to other positions.
        View v = LayoutInflater.from(mContext).inflate(R.layout.toutiao_newhome_view_item1, null);
        v.findViewById(R.id.collect_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the position written by the latest fillValues call for this row.
                int position = (Integer) v.getTag();
                Intent intent = new Intent(mContext, ToutiaoArticleDetailActivity.class);
                // The article is passed as a Serializable extra, so NewArticleModel must implement
                // Serializable.
                intent.putExtra("article", articleModels.get(position));
                mContext.startActivity(intent);
            }
        });
        v.findViewById(R.id.del_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                MyLog.i(TAG, "position:" + position);
                // remove(int) returns the removed model, which supplies the id for the API call.
                NewArticleModel model = articleModels.remove(position);
                // Without a logged-in user, collections live only in the local cache. The whole
                // remaining list is saved again as JSON under collectionArticleJson.
                if(null == ToutiaoApplication.user){
                    MyCollectionArtDataModel dataModel = new MyCollectionArtDataModel();
                    dataModel.setCollections(articleModels);
                    AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("collectionArticleJson", MyGson.gson.toJson(dataModel));
                }else {
                    if (position <= articleModels.size()) {
                        // Type 2 is sent with the model's id narrowed to int.
                        collectORunCollect(2, (int) model.getId());
                    }
                }

                // Tells bus subscribers the collection list changed.
                BusEvent event = new BusEvent(-200008);
                ToutiaoApplication.bus.post(event);
                // Closes every swipe item so no row stays open after the positions below the
                // removed one shift up.
                for (int i = 0; i < articleModels.size(); i++) {
                    closeItem(i);
                }
                // Redraws the list so getCount and the position tags match the shortened list.
                notifyDataSetChanged();
            }
        });
        return v;
    }

    @Override
    public void fillValues(int position, View convertView) {
        ImageView tr_img = (ImageView) convertView.findViewById(R.id.tr_img);
        TextView content = (TextView)convertView.findViewById(R.id.content);
        TextView source = (TextView)convertView.findViewById(R.id.source);
        TextView displaytag = (TextView)convertView.findViewById(R.id.displaytag);
        NewArticleModel articleModel = articleModels.get(position);
        // A recycled row's taps act on the position it shows now.
        convertView.findViewById(R.id.collect_layout).setTag(position);
        convertView.findViewById(R.id.del_layout).setTag(position);
        // Mode 0 rows show no picture. Any other mode loads the first entry of getPictures, which
        // must not be empty.
        if (articleModel.getMode() == 0) {
            tr_img.setVisibility(View.GONE);
        } else {
            tr_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(articleModel.getPictures().get(0), tr_img);
        }
        if(StringUtils.isBlank(articleModel.getDisplayTag())) {
            displaytag.setVisibility(View.GONE);
        }else{
            displaytag.setVisibility(View.VISIBLE);
            displaytag.setText(articleModel.getDisplayTag());
        }
        content.setText(articleModel.getTitle());
        // getSource must be non-null, or trim throws NullPointerException.
        source.setText(articleModel.getSource().trim());
    }

    @Override
    public int getCount() {
        return articleModels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
        }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //收藏或者取消收藏
    private void collectORunCollect(int type,int article_id){
        TouTiaoTopicApi topicApi = new TouTiaoTopicApi();
        // A new API object is made for each call, and both callbacks are empty. The item is
        // already gone from the list whatever the request returns.
        topicApi.Collect(article_id, 1, type,mContext, new ApiListener() {
            @Override
            public void onSuccess(Object obj, String message) {

            }
            @Override
            public void onFailed(int errorCode, String message) {

            }
        });
    }
}
