/*
 * Shows a pull-to-refresh list of activities that loads more pages, and opens a tapped activity's
 * entry page in the in-app web view. initialize wires the adapter and both refresh listeners, then
 * asks for page 0. The pullRefresh callback stops the spinner for its request, clears the rows on
 * page 0, appends the new ones, and stores hasMore, which gates the next load-more. The list stays
 * hidden behind no_activity until an answer carries an activity list.
 */
package com.talrolor.xxtt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.model.my.ActiivtyModel;
import com.talrolor.model.reuslt.ResultActivityModel;
import com.talrolor.model.reuslt.data.ActivityDataModel;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NewAActivity extends BaseActivity {

    /**
     * ButterKnife.bind in initView fills these fields, and the view binder assigns them directly,
     * so they cannot be private.
     */
    @Bind(R.id.list)
    ListView listView;
    @Bind(R.id.no_activity)
    LinearLayout no_activity;
    @Bind(R.id.swipe)
    RefreshLayout swipe;
    private List<ActiivtyModel> activityModels = new ArrayList<>();
    private ActivityAdapter adapter;
    /**
     * Zero-based index of the last page asked for, starting at 0.
     */
    private int page;
    /**
     * Above zero lets load-more ask for the next page; it is 0 before the first answer, so
     * load-more then only stops its spinner.
     */
    private int hasMore;
    @Override
    protected void onCreate(Bundle bundle, String s) {
        setContentView(R.layout.toutiao_activity_new,true,false,false);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initialize() {
         setTitleText("最新活动");
        // The adapter is given the same list object, so rows added to activityModels appear after
        // notifyDataSetChanged.
        adapter = new ActivityAdapter(activityModels);
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);
        no_activity.setVisibility(View.VISIBLE);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                pullRefresh(page);
            }
        });
        swipe.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if(hasMore>0){
                    // The page advances before the request, e.g. from 0 to 1; onFailed moves it
                    // back when page 1 fails.
                    pullRefresh(++page);
                }else {
                    swipe.setLoading(false);
                }
            }
        });
        // page is still 0 here, so the first request fetches the first page.
        pullRefresh(page);
    }

    @Override
    protected void initClickListener() {

    }
    /**
     * The final parameter hides the field, so the callbacks act on the page this request was made
     * for.
     */
    private void pullRefresh(final int page){
        TouTiaoApi.getNewActivity(page, 20, new ApiListener<ResultActivityModel>() {
            @Override
            public void onSuccess(ResultActivityModel resultActivityModel, String s) {
                ActivityDataModel data = resultActivityModel.getData();
                if(data!=null){
                    List<ActiivtyModel> activities = data.getActivities();
                    hasMore = data.getHasMore();
                    if(activities!=null){
                        // A later page only stops the loading spinner and appends; page 0 also
                        // clears the old rows so that a refresh replaces them.
                        if(page>0){
                            swipe.setLoading(false);
                        }else{

                            swipe.setRefreshing(false);
                            activityModels.clear();
                        }
                        if(resultActivityModel.getData().getActivities()!=null){
                            activityModels.addAll(resultActivityModel.getData().getActivities());
                            adapter.notifyDataSetChanged();
                            no_activity.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }else{
                            no_activity.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
                // The spinner of this request stops; a failed later page is asked for again.
                if(page>0){
                    swipe.setLoading(false);
                    NewAActivity.this.page = page - 1;
                }else{
                    swipe.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void initHttpListener() {

    }

    @Override
    protected void onClickRightLayout() {

    }
    /**
     * Holds the activity rows and inflates one row view each, showing its name and picture.
     */
    class ActivityAdapter extends BaseAdapter{
        List<ActiivtyModel> data;
        public ActivityAdapter(List<ActiivtyModel> data){
            this.data = data;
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
            // The item id is just the row position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View view = View.inflate(mContext, R.layout.activity_view,null);
            ImageView imageView = (ImageView) view.findViewById(R.id.img);
            TextView text = (TextView) view.findViewById(R.id.text);
            text.setText(data.get(position).getName());
            ImageLoader.getInstance().displayImage(data.get(position).getPictures(),imageView);
            // The click reads the entry URL of the item at this position and opens it under the
            // title 活动.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ToutiaoWebview.class);
                    intent.putExtra("url",data.get(position).getEntry());
                    intent.putExtra("title","活动");
                    mContext.startActivity(intent);
                }
            });
            return view;
        }
    }
}
