/*
 * Shows each tool returned by the tool-list API as an icon-and-title cell in a grid, and opens a
 * web page for a tool when its cell is tapped. ButterKnife fills tool_grid in onCreate. initialize
 * requests the list and attaches a new adapter only once a response with data arrives, so
 * toolModels is already set when the adapter reads it. initView restyles the title bar with a blue
 * background, white text and a fixed title.
 */
package com.talrolor.xxtt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.model.home.ToolModel;
import com.talrolor.model.reuslt.ResultMoreToolModel;
import com.talrolor.xxtt.base.BaseActivity;

import java.util.List;

public class ToutiaoServiceActivity extends BaseActivity {

    private ToolServiceGridAdapter toolServiceGridAdapter;
    /**
     * Set from the API response; the adapter reads this field directly rather than holding its own
     * copy.
     */
    private List<ToolModel> toolModels;
    @Bind(R.id.tool_grid)
    GridView tool_grid;


    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.toutiao_activity_service, true, false, false);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        titlebar.setBackgroundColor(Color.parseColor("#4a90e2"));
        back_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_d));
        right_layout.setVisibility(View.GONE);
        title.setText("全部服务");
        title.setTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void initialize() {
        TouTiaoApi.getToolMore(new ApiListener<ResultMoreToolModel>() {
            @Override
            public void onSuccess(ResultMoreToolModel resultMoreToolModel, String msg) {
                // A response without data, or a failed request, leaves the grid empty because
                // onFailed does nothing.
                if (resultMoreToolModel.getData() != null) {
                    toolModels = resultMoreToolModel.getData().getTools();
                    toolServiceGridAdapter = new ToolServiceGridAdapter();
                    if (tool_grid != null) {
                        tool_grid.setAdapter(toolServiceGridAdapter);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    @Override
    protected void initClickListener() {

    }

    @Override
    protected void initHttpListener() {

    }

    @Override
    protected void onClickRightLayout() {

    }

    /**
     * Reads the outer toolModels for its count and cells, so it must only be attached after that
     * field is assigned, as onSuccess does.
     */
    class ToolServiceGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return toolModels.size();
        }

        @Override
        public Object getItem(int position) {
            return toolModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on every call and convertView is not reused; ImageLoader
            // fills the icon from its URL.
            View view = View.inflate(mContext, R.layout.toutiao_view_tool, null);
            ImageView tool_img = (ImageView) view.findViewById(R.id.tool_img);
            TextView tool_text = (TextView) view.findViewById(R.id.tool_text);
            ImageLoader.getInstance().displayImage(toolModels.get(position).getIconUrl(), tool_img);
            tool_text.setText(toolModels.get(position).getTitle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ToutiaoWebview with the tapped tool's URL and title as the "url" and
                    // "title" extras.
                    Intent intent = new Intent(mContext, ToutiaoWebview.class);
                    intent.putExtra("url", toolModels.get(position).getUrl());
                    intent.putExtra("title", toolModels.get(position).getTitle());
                    mContext.startActivity(intent);
                }
            });
            return view;
        }
    }


}
