/*
 * Shows the articles of one special topic in a list. The hooks inherited from the base class set
 * the layout, find the list, give it an empty view, read topicId and specialId from the intent,
 * bind the adapter to mDataSource, attach item clicks and send the request. The request reads
 * topicId and specialId, so it has to run after initialize has set them. The topic/special POST
 * asks for the first 20 articles. On success the "articles" array replaces the list contents; an
 * error status or a failure shows a toast.
 */
package com.talrolor.xxtt;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.talrolor.api.ApiListener;
import com.talrolor.api.BaseApi;
import com.talrolor.api.MyRequestParam;
import com.talrolor.model.home.NewArticleModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.utils.CustomeToast;
import com.talrolor.xxtt.adapter.SpecialistActivityAdapter;
import com.talrolor.xxtt.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The articles of a topic's special topic (extras "topicId" and "specialId", from the topic
 * screen's header row); an article opens the article page.
 */
public class ThemeDetailActivity extends BaseActivity {
    private ListView listView;
    private List<NewArticleModel> mDataSource = new ArrayList<>();
    private SpecialistActivityAdapter mAdapter;
    private int topicId, specialId;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.theme_detail_activity, true, false, false);
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.theme_detail_list);
        // The empty view shows whenever the adapter has no rows, both before the reply arrives and
        // after a reply with no articles.
        listView.setEmptyView(findViewById(R.id.theme_detail_empty));
    }

    @Override
    protected void initialize() {
        setTitleText("专题");
        // A missing extra becomes 0, and that 0 is sent to the server unchanged.
        topicId = getIntent().getIntExtra("topicId", 0);
        specialId = getIntent().getIntExtra("specialId", 0);
        // The adapter holds mDataSource itself, so updates must change that list in place rather
        // than assign a new one.
        mAdapter = new SpecialistActivityAdapter(this, mDataSource);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void initClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The cast requires the adapter's items to be NewArticleModel; the article travels
                // serialised in the bundle under the key "article".
                bundle.putSerializable("article", (NewArticleModel) parent.getItemAtPosition(position));
                startIntent(ToutiaoArticleDetailActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initHttpListener() {
        MyRequestParam params = new MyRequestParam();
        params.put("topicId", String.valueOf(topicId));
        params.put("specialId", String.valueOf(specialId));
        // Page 0 with size 20 fetches only the first 20 articles; nothing on this screen loads
        // further pages.
        params.put("page", "0");
        params.put("size", "20");
        params.configSig();
        new BaseApi().DoPost(this, "topic/special", params, new ApiListener() {
            @Override
            public void onSuccess(Object object, String info) {
                ResultModel resultModel = (ResultModel) object;
                // A nonzero status code counts as an error: its message is shown as a toast and
                // the list is left unchanged.
                if (resultModel.getStatus().getCode() != 0) {
                    CustomeToast.showToastNoRepeat(mContext, resultModel.getStatus().getMsg());
                    return;
                }
                try {
                    // The articles are parsed from the raw reply text info, not from the
                    // ResultModel. A missing or non-array "articles" throws JSONException, which
                    // is only printed, and the list stays as it was.
                    List<NewArticleModel> articles = gson.fromJson(new JSONObject(info).getJSONArray("articles").toString(),
                            new TypeToken<List<NewArticleModel>>() {
                            }.getType());
                    // Clear followed by addAll replaces the contents in place, so the adapter,
                    // which shares this list, sees the new rows when notified.
                    mDataSource.clear();
                    mDataSource.addAll(articles);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int result, String info) {
                // On failure, info is shown as a toast and the list keeps whatever it held before.
                CustomeToast.showToastNoRepeat(mContext, info);
            }
        });
    }

    /**
     * The right-hand area of the title bar has no action on this screen.
     */
    @Override
    protected void onClickRightLayout() {
    }
}
