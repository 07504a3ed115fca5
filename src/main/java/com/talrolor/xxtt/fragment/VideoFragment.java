/*
 * Shows a paged list of videos that can be filtered by category and sorted, with pull-to-refresh,
 * load-more and an empty view that offers a retry. onCreateView keeps the inflated view, initView
 * binds the fields, and refreshThing wires the list, adapter and refresh listeners. HttpVideoList
 * is the single loader used by refresh, load-more, retry and both popups; it reads the shared
 * state subChannelId, order and page, and its callbacks update mDataSource, hasMore and the
 * refresh indicators. Those callbacks use refreshLayout and mAdapter, so refreshThing must have
 * run before any response arrives. loadCategories fills the grid popup's data, and the sort popup
 * rebuilds its two rows every time it opens.
 */
package com.talrolor.xxtt.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.model.VideoClassModel;
import com.talrolor.model.VideoFragmentModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.utils.MyGson;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;
import com.talrolor.xxtt.VideoDetailActivity;
import com.talrolor.xxtt.adapter.PopToutiaoVideoFragementGridviewAdapter;
import com.talrolor.xxtt.adapter.PopToutiaoVideoFragementListviewAdapter;
import com.talrolor.xxtt.adapter.ToutiaoVideoFragementAdapter;
import com.talrolor.xxtt.base.BaseFragment;
import com.talrolor.xxtt.view.EmptyLayout;
import com.talrolor.xxtt.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//视频 fragment
public class VideoFragment extends BaseFragment {
    /**
     * Gates load-more in the load listener: only a value above 0 lets onLoadMore fetch the next
     * page.
     */
    private int hasMore = 0;  //是否有更多
    /**
     * Index of the most recently requested page: reset to 0 by refresh or a filter change, raised
     * by one before each load-more, and lowered again when that load-more fails.
     */
    private int page= 0;//当前要请求的页数
    /**
     * 1 sorts by newest and 2 by most played, taken from the sort popup row as position + 1 and
     * also used there to mark the chosen row.
     */
    private int order=1;//排序方式
    private int direction=1;
    /**
     * Rows of the sort popup, each with a "content" label and an "isShow" flag of "yes" or "no".
     */
    private List<HashMap<String,String>> datas=new ArrayList<HashMap<String,String>>();     //排序方式
    /**
     * Category rows, each holding "content" and "id" strings; loadCategories always puts "全部" with
     * id "0" first.
     */
    private List<HashMap<String,String>> datas_gv=new ArrayList<HashMap<String, String>>(); //classify 类目
    private PopToutiaoVideoFragementGridviewAdapter gridviewAdapter;
    private PopToutiaoVideoFragementListviewAdapter adapter;
    private ListView listView;
    private  RefreshLayout refreshLayout;
    /**
     * Grid position of the chosen category, passed to the grid adapter each time the popup opens.
     */
    private int itemPosition;
    private boolean isFirstIn = true;
    @Bind(R.id.ll)
    LinearLayout ll;
    @Bind(R.id.title_ll1)
    LinearLayout titleLl1;
    @Bind(R.id.order_tv)
    TextView orderTv; //分类
    @Bind(R.id.public_tv)
    TextView publicTv;  //最新发布 播放最多
    @Bind(R.id.ll_left)
    LinearLayout ll_left;
    @Bind(R.id.ll_right)
    LinearLayout ll_right;
    @Bind(R.id.left_tv)
    TextView left_tv;
    @Bind(R.id.right_tv)
    TextView right_tv;
    /**
     * 0 selects "全部", the row that loadCategories always puts first in datas_gv.
     */
    private  int subChannelId=0;//全部
    /**
     * The same list object backs mAdapter, so it is changed in place and then followed by
     * notifyDataSetChanged; item clicks index into it by position.
     */
    private List<VideoFragmentModel.VideoSetBean> mDataSource = new ArrayList<>();//视频集合
    private ToutiaoVideoFragementAdapter mAdapter;
    private View view;
    @Bind(R.id.empty_layout_video)
    EmptyLayout mEmptyLayout ;

    /**
     * The inflated view is kept in a field because initView and refreshThing look up their views
     * from it.
     */
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String tag) {
        view = inflater.inflate(R.layout.toutiao_fragment_video, container, false);
        page=0;
        return view;
    }

    /**
     * Sets the icon and text for either a network failure or an empty result, and always shows a
     * retry button that reruns initHttpListener, which reloads the videos at the current page and
     * reloads the categories.
     */
    public void updateEmptyLayout(boolean isNoNet) {
        // A request can answer after the view is destroyed (its bound fields nulled) or the
        // fragment detached, when getResources() would throw.
        if (mEmptyLayout == null || !isAdded())
            return;
        if (isNoNet) {
            mEmptyLayout.setEmptyLayoutIcon(R.drawable.ic_net_failed);
            mEmptyLayout.setEmptyLayoutInstructionText(R.string.empty_no_net);
        } else {
            mEmptyLayout.setEmptyLayoutIcon(R.drawable.ic_orders_blankpage);
            mEmptyLayout.setEmptyLayoutInstructionText(R.string.empty_no_data);
        }
        mEmptyLayout
                .setEmptyLayoutButtonVisibility(View.VISIBLE);
        mEmptyLayout
                .setOnEmptyLayoutButtonClickListener(new EmptyLayout
                        .onEmptyLayoutButtonClickListener() {

                    @Override
                    public void onEmptyLayoutButtonClick(View v) {
                        initHttpListener();
                    }
                });
        mEmptyLayout.setEmptyLayoutButtonText(getResources().getString(
                R.string.empty_no_retry));
    }

    @Override
    protected void initView() {
        // After binding, listView and mEmptyLayout are looked up directly from the stored view,
        // which makes these two fields independent of the bound ones.
        ButterKnife.bind(this, view);
        listView = (ListView) view.findViewById(R.id.listview);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout_video);
        // The starting state shows the no-data text until a request reports a network failure.
        updateEmptyLayout(false);
    }

    @Override
    protected void initialize() {
        refreshThing();
    }

    /**
     * 刷新处理
     */
    public void refreshThing() {
        // Creates the adapter and the refresh listeners that the HttpVideoList callbacks later
        // depend on.
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe); //刷新
        listView = (ListView) view.findViewById(R.id.listview);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout_video);
        // With this empty view, the list shows mEmptyLayout whenever the adapter has no rows.
        listView.setEmptyView(mEmptyLayout);
        updateEmptyLayout(false);
        mAdapter = new ToutiaoVideoFragementAdapter(getActivity(),mDataSource);//视频
        listView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                onPullRefresh();
            }

        });
        refreshLayout
                .setOnLoadListener(new RefreshLayout.OnLoadListener() {

                    @Override
                    public void onLoad() {
                        // hasMore comes from the last successful response, so load-more is refused
                        // until some response reports more than 0.
                        if (hasMore > 0) {

                            onLoadMore();
                        } else {

                            // Ends the load indicator right away, because no request will be sent
                            // to end it.
                            refreshLayout.setLoading(false);
                        }
                    }

                });
    }

    @Override
    protected void initClickListener() {
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is cleared by the popup's dismiss listener.
                left_tv.setSelected(true);
                showPopupWindow_gridview(v);
            }
        });
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right_tv.setSelected(true);
                showPopupWindow_listview(v);
            }
        });
        //视频列表
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle  bundle=new Bundle();
                // Passes the bean through a Bundle, so VideoSetBean must implement Serializable.
                bundle.putSerializable("video",mDataSource.get(position));
                startIntent(VideoDetailActivity.class,bundle);

            }
        });
    }

    @Override
    protected void initHttpListener() {
        // Direction 2 treats the request as a refresh, which ends the pull indicator; direction 1
        // is used only for load-more.
        HttpVideoList(page,2,order);
        loadCategories();

    }

    public void onLoadMore() {
        // For example, after the first page (0) this asks for page 1; if that fails, the callback
        // sets page back to 0.
        page=page+1;
        HttpVideoList(page,1,order);
    }

    public void onPullRefresh() {
        // Page 0 makes the success callback clear mDataSource, so the response replaces the rows
        // instead of adding to them.
        page=0;
        HttpVideoList(page,2,order);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound fields are null, which is why updateEmptyLayout checks
        // mEmptyLayout.
        ButterKnife.unbind(this);
    }

    @TargetApi(19)
    private void showPopupWindow_gridview(View view) {

        View popupWindow_view = LayoutInflater.from(getActivity()).inflate(
                R.layout.toutiao_fragement_video_grideview_, null);
        final GridView gride = (GridView) popupWindow_view
                .findViewById(R.id.gride);         //这里加载的是分类    popupWindow_view: 灰色部分整个
        // The last argument makes the popup focusable; it spans the full width and wraps its
        // content's height.
        final PopupWindow popupWindow_gridview = new PopupWindow(
                popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        /** 当点击其它区域，其窗口消失 **/
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow_gridview != null
                        && popupWindow_gridview.isShowing()) {
                    popupWindow_gridview.dismiss();
                }
                return false;
            }
        });
        //    设置PopupWindow.OnDismissListener,监听dismiss事件
        popupWindow_gridview.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // popwindow消失的时候取消选中
                left_tv.setSelected(false);
            }
        });
        gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The items are the HashMaps from datas_gv that were handed to the grid adapter.
                HashMap<String,String> hashMap_temp= (HashMap<String, String>) parent.getItemAtPosition(position);
                orderTv.setText(hashMap_temp.get("content"));
                // Ids are written with String.valueOf in loadCategories, so parseInt gets a decimal
                // integer here.
                subChannelId=Integer.parseInt(hashMap_temp.get("id"));
                itemPosition=position;
                // Resets to page 0 with direction 2, so the response replaces the list with the
                // first page of the new subChannelId.
                page=0;
                HttpVideoList(page,2,order);
                popupWindow_gridview.dismiss();
            }
        });
        // Before loadCategories succeeds the list is empty and the popup is not shown.
        if(datas_gv!=null&&!datas_gv.isEmpty()){
            gridviewAdapter=new PopToutiaoVideoFragementGridviewAdapter(getActivity(),datas_gv,itemPosition);
            gride.setAdapter(gridviewAdapter);
            popupWindow_gridview.showAsDropDown(ll, 0, 0);
        }
    }
    @TargetApi(19)
    private void showPopupWindow_listview(View view) {
        View popupWindow_view = LayoutInflater.from(getActivity()).inflate(
                R.layout.toutiao_fragement_video_listview_, null);
        ListView list = (ListView) popupWindow_view.findViewById(R.id.list); //这里加载排序方式 popupWindow_view: 灰色部分整个
        // 创建一个PopuWidow对象  这里的宽是整个屏幕的宽
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // For example, row 0 gives order 1 (newest) and row 1 gives order 2 (most played).
                order=position+1;
                // adapter is the one created when this popup was built, before it was shown.
                adapter.notifyDataSetChanged(); //刷新布局
                page=0;
                HttpVideoList(page,2,order);//排序
                // Only rows 0 and 1 exist, so these two checks cover every row.
                if(position==0){
                    publicTv.setText("最新发布");
                }
                if(position==1){
                    publicTv.setText("播放最多");
                }
            }
        });
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        //    设置PopupWindow.OnDismissListener,监听dismiss事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // popwindow消失的时候取消选中
                right_tv.setSelected(false);
            }
        });
        // The rows are rebuilt on every open so that "isShow" follows the current order; with
        // order 2, the first row gets "no" and the second gets "yes".
        datas.clear();    //先清空
        HashMap<String,String> hashMap_temp_one=new HashMap<String,String>();
        hashMap_temp_one.put("content","最新发布");
        hashMap_temp_one.put("isShow","no");
        if(order==1){
            hashMap_temp_one.put("isShow","yes");
        }
        datas.add(hashMap_temp_one);
        HashMap<String,String> hashMap_temp_two=new HashMap<String,String>();
        hashMap_temp_two.put("content","播放最多");
        hashMap_temp_two.put("isShow","no");
        if(order==2){
            hashMap_temp_two.put("isShow","yes");
        }
        datas.add(hashMap_temp_two);
        if(datas!=null&&!datas.isEmpty()){
            adapter=new PopToutiaoVideoFragementListviewAdapter(getActivity(),datas);
            list.setAdapter(adapter);
            // 显示窗口    将这个popupWindow显示在ll的下方   x:0  y:0
            popupWindow.showAsDropDown(ll, 0, 0);
        }
    }
    /**
     * 视频加载
     */

    private void HttpVideoList(final int page,final int direction,int order) {
        // The page and direction parameters hide the fields of the same name: the callbacks read
        // the requested page to decide whether to clear, and change the field page through
        // VideoFragment.this.
        TouTiaoTopicApi toutiaoApis = new TouTiaoTopicApi();
        // Asks for 20 items per page and sends the current time in milliseconds along with the
        // current subChannelId.
        toutiaoApis.GetVideoList(subChannelId, direction, page, 20, System.currentTimeMillis(), order, getActivity(),
                new ApiListener() {
                    @Override
                    public void onSuccess(Object object, String info) {
                        refreshLayout.setVisibility(View.VISIBLE);
                        ResultModel resultModel = (ResultModel) object;
                        // A status code of 0 counts as success; any other code shows the server
                        // message instead.
                        if ((resultModel.getStatus().getCode()) == 0) {
                            if (page == 0) {
                                mDataSource.clear();
                            }
                            // The raw info string is parsed again as VideoFragmentModel to get the
                            // rows and the hasMore flag.
                            VideoFragmentModel videoList = MyGson.gson.fromJson(info, VideoFragmentModel.class);
                            if (videoList != null) {
                                hasMore = videoList.getHasMore();
                                mDataSource.addAll(videoList.getVideoSet());
                            }
                            Log.e(TAG, "onSuccess: " + mDataSource.size() + "--");
                            mAdapter.notifyDataSetChanged();
                            // Only the indicator matching the kind of request is stopped.
                            if (direction == 2) {                   //手动刷新
                                refreshLayout.setRefreshing(false);
                            } else {
                                refreshLayout.setLoading(false);
                            }
                            listView.scrollTo(0,0);

                        }else{
                            // Uses the application context, so the toast does not depend on the
                            // fragment still being attached.
                            Toast.makeText(ToutiaoApplication.getContext(), resultModel.getStatus().getMsg(), Toast.LENGTH_LONG).show();
                            if (direction == 2) {
                                refreshLayout.setRefreshing(false);
                            } else {
                                refreshLayout.setLoading(false);
                                // The next pull-up asks for the page that failed again.
                                VideoFragment.this.page--;
                            }
                        }
                    }

                    @Override
                    public void onFailed(int result, String info) {
                        // With no rows, hides the list area so the empty view shows the network
                        // message with a retry button; rows already shown stay.
                        if (mDataSource.isEmpty()) {
                            refreshLayout.setVisibility(View.GONE);
                        }
                        if (direction == 2) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            refreshLayout.setLoading(false);
                            VideoFragment.this.page--;
                        }
                        updateEmptyLayout(true);
                    }
                });
    }

    /**
     * 视频分类
     */
    private void loadCategories(){
        // Rebuilds datas_gv from the category response; clearing it first keeps retries from
        // adding duplicate rows. For example, sub-channels with ids 3, -1 and 5 give the rows 全部
        // (0), 3 and 5.
        new TouTiaoTopicApi().VideoClassify(getActivity(),new ApiListener(){
            @Override
            public void onSuccess(Object object, String info) {
                ResultModel resultModel= (ResultModel) object;
                if ((resultModel.getStatus().getCode()) == 0) {
                    datas_gv.clear();//页面先清空 全部 数据
                    HashMap<String,String> hashMap_temp=new HashMap<String,String>();
                    hashMap_temp.put("content","全部");    //默认首个元素
                    hashMap_temp.put("id","0");   //默认首个元素
                    datas_gv.add(0, hashMap_temp);  //默认首个元素
                    VideoClassModel classify=MyGson.gson.fromJson(info,VideoClassModel.class);
                    // With no sub-channel list, only the "全部" row remains.
                    if(classify.getSubChannel()!=null){
                        for (int i=0;i<classify.getSubChannel().size();i++) { //遍历
                            if(classify.getSubChannel().get(i).getId()!=-1){  //跳过 id 为 -1 的分类
                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                hashMap.put("content",classify.getSubChannel().get(i).getName());
                                hashMap.put("id", String.valueOf(classify.getSubChannel().get(i).getId()));
                                datas_gv.add(hashMap);    //页面添加数据
                            }
                        }
                    }
                    Log.i(TAG,"加载分类列表onSuccess: "+datas_gv.size()+"--");
                }else{
                    Toast.makeText(ToutiaoApplication.getContext(), resultModel.getStatus().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            // On failure, datas_gv keeps its earlier contents; if it was never filled, the
            // category popup does not open.
            @Override
            public void onFailed(int result, String info) {

            }
        });
    }
}
