/*
 * Shows a list of topics fetched from the topic API and opens a topic's detail screen when a row
 * is tapped. The base class drives setup: it inflates the layout, finds the views, sets the click
 * listener, then calls initHttpListener, whose callback fills mDataSource and attaches a fresh
 * ToutiaoThemeAdapter. On a network failure the empty layout switches to a no-network message with
 * a retry button that runs the same request again, so initHttpListener can run several times over
 * the fragment's life.
 */
package com.talrolor.xxtt.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.model.ThemeModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.utils.LoadingDialog;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;
import com.talrolor.xxtt.ToutiaoThemeScrollActivity;
import com.talrolor.xxtt.adapter.ToutiaoThemeAdapter;
import com.talrolor.xxtt.base.BaseFragment;
import com.talrolor.xxtt.view.EmptyLayout;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoundFragment extends BaseFragment {
    /**
     * Holds the topics of the latest successful response; each success clears and refills it
     * rather than appending.
     */
    private List<ThemeModel> mDataSource = new LinkedList<ThemeModel>();
    private ListView mlistview;
    private ToutiaoThemeAdapter mAdapter;
    private EmptyLayout mEmptyLayout;
    private LoadingDialog mLoadingDialog;

    /**
     * page and size are passed unchanged as the request's paging arguments, so every request,
     * retries included, asks for page 0 with 20 items.
     */
    private int page = 0;
    private int size = 20;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String title) {
        View view = inflater.inflate(R.layout.toutiao_fragment_found, container, false);
        return view;
    }

    @Override
    protected void initView() {
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout_found);
        mlistview = (ListView) view.findViewById(R.id.v_listview);
        // The list shows mEmptyLayout whenever its adapter has no rows, including before the first
        // response arrives.
        mlistview.setEmptyView(mEmptyLayout);
    }
    @Override
    protected void initialize() {

    }

    @Override
    protected void initClickListener() {
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(getActivity(), "BBS_ClickTopic");
                Bundle mBundle = new Bundle();
                // The row's item is the ThemeModel from mDataSource, passed under the key "topic"
                // for the detail screen to read back.
                mBundle.putSerializable("topic", (ThemeModel )parent.getItemAtPosition(position));
                startIntent(ToutiaoThemeScrollActivity.class, mBundle);
            }
        });
    }
    @Override
    protected void initHttpListener() {
        // Each call builds a new dialog, so each retry gets its own instance, and both callbacks
        // dismiss it.
        mLoadingDialog = new LoadingDialog.Builder(getContext()).setTitle("Loading").create();

        TouTiaoTopicApi mApi = new TouTiaoTopicApi();
        mApi.GetTopicList(getActivity(), new ApiListener() {
            @Override
            public void onSuccess(Object object, String message) {
                mLoadingDialog.dismiss();
                ResultModel mResultModel = (ResultModel) object;

                // Only status code 0 counts as success; any other code shows the server's message
                // and leaves the current list as it was.
                if (mResultModel.getStatus().getCode() == 0) {
                    try {
                        Gson gson = new Gson();
                        // Topics are read from the raw response text, not from the ResultModel,
                        // and Gson converts each array element to a ThemeModel.
                        JSONArray topics_array = new JSONObject(message).getJSONArray("topics");

                        // Because the list is cleared before parsing, a JSONException midway
                        // leaves only the topics parsed so far, and the exception is only printed.
                        mDataSource.clear();
                        for (int i = 0; i < topics_array.length(); i++) {
                            ThemeModel mbean = gson.fromJson(topics_array.get(i).toString(), ThemeModel.class);
                            mDataSource.add(mbean);
                        }
                        if (!mDataSource.isEmpty()) {
                            Log.e(TAG, "onSuccess: "+mDataSource.size()+"--"+mDataSource.get(mDataSource.size() - 1).getCover() );
                        }
                        // A new adapter is set on each success instead of notifying the old one.
                        mAdapter = new ToutiaoThemeAdapter(mDataSource, getActivity());
                        mlistview.setAdapter(mAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ToutiaoApplication.getContext(), mResultModel.getStatus().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int error_code, String error_message) {
                mLoadingDialog.dismiss();
                // -1 means the network is unavailable
                if(error_code==-1){
                    updateEmptyLayout(true);
                }
            }
        }, page,size);
    }

    public void updateEmptyLayout(boolean isNoNet) {
        Activity activity = getActivity();
        // The callback can arrive after the fragment is detached, when getResources below would
        // throw, so the update is skipped then.
        if (activity == null || !isAdded())
            return;
        if (isNoNet) {
            mEmptyLayout.setEmptyLayoutIcon(R.drawable.ic_net_failed);
            mEmptyLayout.setEmptyLayoutInstructionText(R.string.empty_no_net);
        } else {
            mEmptyLayout.setEmptyLayoutIcon(R.drawable.ic_orders_blankpage);
            mEmptyLayout.setEmptyLayoutInstructionText(R.string.empty_no_data);
        }
        mEmptyLayout.setEmptyLayoutButtonVisibility(View.VISIBLE);
        mEmptyLayout.setOnEmptyLayoutButtonClickListener(new EmptyLayout.onEmptyLayoutButtonClickListener() {
            @Override
            public void onEmptyLayoutButtonClick(View emptyLayoutButton) {
               initHttpListener();
            }
        });
        mEmptyLayout.setEmptyLayoutButtonText(getResources().getString(R.string.empty_no_retry));
    }

}
