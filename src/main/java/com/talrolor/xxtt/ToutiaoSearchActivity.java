/*
 * Search screen that keeps a history of past queries and shows the results for a query in an
 * embedded WebView. The text watcher switches the area under the input between a tappable label
 * that echoes the typed text, the history list and an empty-history icon. beginSearch records a
 * new query in historyData, saves dataModel as JSON under the "search_history" cache key, hides
 * the keyboard and loads the result page; the adapter and dataModel refer to that same list. A
 * history row starts a search when tapped. Its delete icon posts a bus event with the row
 * position, and receiverMsg handles it, so the activity registers on the bus in onCreate and
 * unregisters in onDestroy.
 */
package com.talrolor.xxtt;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.squareup.otto.Subscribe;
import com.talrolor.model.BusEvent;
import com.talrolor.model.SearchHistoryModel;
import com.talrolor.model.reuslt.data.SearchHistoryDataModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.SoftInputUtils;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ToutiaoSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText search_edit;
    private ListView search_history;
    private TextView search_cancel, search_text;
    private LinearLayout search_icon_layout;
    private RelativeLayout search_text_layout;

    /**
     * The same list object the adapter and dataModel hold; set to null in initialize when nothing
     * is cached, and created again by beginSearch on the first search.
     */
    private List<SearchHistoryModel> historyData = new ArrayList<>();
    private SearchHistoryDataModel dataModel;
    private ToutiaoSearchHistoryAdapter historyAdapter;
    private View footer;

    private WebView search_result;

    /**
     * Taken from the intent's "isFirst" extra; when true, initialize focuses the input and opens
     * the keyboard.
     */
    private boolean isFirst;

    /**
     * Taken from the intent's "type" extra, 0 by default, and sent as the type parameter on the
     * normal search path.
     */
    private int type = 0;



    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    /**
     * Used only on the non-first-search path of beginSearch: values 1, 2 and 3 each load results
     * with that type, and any other value loads nothing.
     */
    private int searchType = 0;

    public boolean isFirstSearch() {
        return isFirstSearch;
    }

    public void setFirstSearch(boolean firstSearch) {
        isFirstSearch = firstSearch;
    }

    /**
     * Starts true, so beginSearch takes the normal history-recording path; after
     * setFirstSearch(false), the next beginSearch call sets it back to true and uses searchType
     * instead.
     */
    private boolean isFirstSearch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.toutiao_activity_search, false, false, false);
        ToutiaoApplication.bus.register(this);
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        search_cancel = (TextView) findViewById(R.id.search_cancel);
        search_text = (TextView) findViewById(R.id.search_text);
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_history = (ListView) findViewById(R.id.search_history);
        search_result = (WebView) findViewById(R.id.search_result);
        search_icon_layout = (LinearLayout) findViewById(R.id.search_icon_layout);
        search_text_layout = (RelativeLayout) findViewById(R.id.search_text_layout);

        search_text_layout.setOnClickListener(this);
        search_cancel.setOnClickListener(this);
        search_text_layout.setVisibility(View.GONE);
        search_result.setVisibility(View.GONE);
        search_edit.setOnClickListener(this);
        // Focusing the input hides any loaded results, so the history list or the label under them
        // shows again.
        search_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MyLog.i(TAG, "onFocusChange");
                    search_result.setVisibility(View.GONE);
                }
            }
        });
        // Runs a search on the keyboard's send action or on an Enter key event, and consumes the
        // event only then; the query is read trimmed from the search_text label, which
        // afterTextChanged fills with the input while the input is non-empty.
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    flag = true;
                    beginSearch(search_text.getText().toString().trim());
                }
                return flag;
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly one view shows under the input: typed text shows only the label, empty
                // text with history shows the list and its footer, and empty text without history
                // shows the icon layout, which is why the icon layout is hidden first and shown
                // again only in that last case.
                int length = editable.length();
                search_icon_layout.setVisibility(View.GONE);
                if (length > 0) {

                    LogUtils.d(search_edit.getText().toString());
                    search_text.setText(search_edit.getText().toString());
                    search_text_layout.setVisibility(View.VISIBLE);
                    search_history.setVisibility(View.GONE);
                } else {
                    search_text_layout.setVisibility(View.GONE);
                    if (historyData == null || historyData.size() == 0) {
                        search_history.setVisibility(View.GONE);
                        search_icon_layout.setVisibility(View.VISIBLE);
                    } else {
                        search_history.setVisibility(View.VISIBLE);
                        // footer is inflated further down in this method; the watcher fires only
                        // on later edits, and footer is set by then.
                        footer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Footer row below the history list; tapping it empties the history, saves the empty list
        // under the same cache key and shows the icon layout in place of the list.
        footer = View.inflate(this, R.layout.toutiao_view_sdhitem, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared in place because the adapter and dataModel refer to this
                // same list object, so both see the change without being handed a new list.
                historyData.clear();
                dataModel.setHistoryData(historyData);
                AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("search_history", MyGson.gson.toJson(dataModel));
                historyAdapter.notifyDataSetChanged();
                search_history.setVisibility(View.GONE);
                search_icon_layout.setVisibility(View.VISIBLE);
            }
        });
        // On older platform versions a ListView rejects footers added after setAdapter, and the
        // adapter is only set in initialize or beginSearch.
        search_history.addFooterView(footer);
        search_history.setDivider(null);
        search_history.setDividerHeight(0);

    }

    @Override
    protected void initialize() {
        // When the caller passes isFirst as true, the input is focused and the keyboard is shown
        // 500 ms later on the UI thread.
        isFirst = getIntent().getExtras().getBoolean("isFirst");
        LogUtils.d(isFirst);
        if (isFirst) {
            search_edit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    search_edit.setFocusable(true);
                    SoftInputUtils.showSoftInput(ToutiaoSearchActivity.this, search_edit);
                }
            }, 500);
        }
        // A blank cache value leaves historyData null and starts an empty dataModel; otherwise the
        // JSON is parsed and historyData becomes the parsed model's own list, so later edits reach
        // the same object that is saved.
        String fromCacheHis = AppCacheHolder.getAppCacheHolder(mContext).getValueForKey("search_history");
        if (StringUtils.isBlank(fromCacheHis)) {
            historyData = null;
            dataModel = new SearchHistoryDataModel();
        } else {

            dataModel = MyGson.gson.fromJson(fromCacheHis, SearchHistoryDataModel.class);
            historyData = dataModel.getHistoryData();
        }
        // When there are no saved entries, no adapter is created here; beginSearch creates one on
        // the first search.
        if (historyData != null && historyData.size() != 0) {
            search_icon_layout.setVisibility(View.GONE);
            historyAdapter = new ToutiaoSearchHistoryAdapter(historyData);
            search_history.setAdapter(historyAdapter);
        } else {
            search_history.setVisibility(View.GONE);
        }
        // Returning true tells the WebView that the app has handled the URL, and because nothing
        // else is done, tapping a link inside the result page does not navigate.
        search_result.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                return true;
            }
        });
        search_result.getSettings().setLoadsImagesAutomatically(true); // 允许显示图片
        search_result.getSettings().setJavaScriptEnabled(true); //设置JS可用
        search_result.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript in the loaded page can call the TtADWebAppInterface methods through a global
        // object named Android.
        search_result.addJavascriptInterface(new TtADWebAppInterface(this), "Android");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToutiaoApplication.bus.unregister(this);
    }

    /**
     * Otto delivers each posted BusEvent here while the activity is registered, which is between
     * onCreate and onDestroy.
     */
    @Subscribe
    public void receiverMsg(BusEvent event) {
        MyLog.i(TAG, "remove item");
        // -25 is posted when the delete icon of a history item is tapped
        if (event.getWhat() == -25) {
            // Unboxing to int makes the call resolve to List.remove(int index); passing the
            // Integer itself would call remove(Object) and search for an equal element.
            int position = (Integer) event.getData();
            historyData.remove(position);
            historyAdapter.notifyDataSetChanged();
            dataModel.setHistoryData(historyData);
            AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("search_history", MyGson.gson.toJson(dataModel));
            // When the last entry is removed, the footer is hidden as well.
            if (historyData.size() == 0) {
                footer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel:
                finish();
                break;
            // Tapping the label searches with the untrimmed input; setting the same text again
            // then runs the TextWatcher, which keeps the label shown and the history hidden.
            case R.id.search_text_layout:
                beginSearch(search_edit.getText().toString());
                search_edit.setText(search_edit.getText().toString());
                break;
            case R.id.search_edit:
                MyLog.i(TAG, "search_edit onclick");
                search_result.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Null or empty queries are ignored. On the normal path it adds the query to the history
     * unless an entry with an equal title already exists, saves the history, hides the keyboard
     * and loads the first result page; a duplicate query is still loaded.
     */
    public void beginSearch(final String searchStr) {
        if (!TextUtils.isEmpty(searchStr)) {
            if (isFirstSearch()) {
                if (historyData == null) {
                    historyData = new ArrayList<>();
                }
                if (historyAdapter == null) {// 打开时没有历史记录，列表还没有 adapter
                    historyAdapter = new ToutiaoSearchHistoryAdapter(historyData);
                    search_history.setAdapter(historyAdapter);
                }
                // The duplicate check is exact and case-sensitive, and new entries go at the end:
                // with history ["news"], searching "News" gives ["news", "News"], while searching
                // "news" leaves the list unchanged.
                boolean searched = false;
                for (SearchHistoryModel model : historyData) {
                    if(model.getTitle().equals(searchStr)){
                        searched = true;
                    }
                }
                if(!searched){
                    SearchHistoryModel historyModel = new SearchHistoryModel(searchStr);
                    historyData.add(historyModel);
                    historyAdapter.notifyDataSetChanged();
                    dataModel.setHistoryData(historyData);
                    AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("search_history", MyGson.gson.toJson(dataModel));
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
                search_result.setVisibility(View.VISIBLE);
                // Requests the first page of up to 10 results (start=0, size=10) for the current
                // user, with the intent's type and the URL-encoded keyword.
                String url = "http://www.search-service.example/search/get?userId=" + ToutiaoApplication.userId + "&keyWord=" + encodeKeyword(searchStr) + "&type=" + type + "&start=0&size=10";
                search_result.loadUrl(url);
            }else if(!isFirstSearch()){
                setFirstSearch(true);
                if(getSearchType() == 1){
                    MyLog.i(TAG, "beginSearch");
                    MyLog.i(TAG, "searchStr:" + searchStr);
                    // runOnUiThread runs the WebView calls on the main thread even when
                    // beginSearch is called from another thread, because WebView must be used from
                    // the main thread.
                    ToutiaoSearchActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            search_result.setVisibility(View.VISIBLE);
                            String url = "http://www.search-service.example/search/get?userId=" + ToutiaoApplication.userId + "&keyWord=" + encodeKeyword(searchStr) + "&type=" + 1 + "&start=0&size=10";
                            search_result.loadUrl(url);
                         }
                    });
                }else if(getSearchType() == 2){
                    MyLog.i(TAG, "beginSearch");
                    MyLog.i(TAG, "searchStr:" + searchStr);
                    ToutiaoSearchActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            search_result.setVisibility(View.VISIBLE);
                            String url = "http://www.search-service.example/search/get?userId=" + ToutiaoApplication.userId + "&keyWord=" + encodeKeyword(searchStr) + "&type=" + 2 + "&start=0&size=10";
                            search_result.loadUrl(url);
                        }
                    });
                }else if(getSearchType() == 3){
                    MyLog.i(TAG, "beginSearch");
                    MyLog.i(TAG, "searchStr:" + searchStr);
                    ToutiaoSearchActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            search_result.setVisibility(View.VISIBLE);
                            String url = "http://www.search-service.example/search/get?userId=" + ToutiaoApplication.userId + "&keyWord=" + encodeKeyword(searchStr) + "&type=" + 3 + "&start=0&size=10";
                            search_result.loadUrl(url);
                        }
                    });
                }

            }
        }
    }

    /**
     * Form-encodes the keyword as UTF-8, so "a b" becomes "a+b" and non-ASCII characters become
     * %XX byte escapes; every Java platform supports UTF-8, so the checked exception is only
     * rethrown as an unchecked one.
     */
    private static String encodeKeyword(String keyWord) {
        try {
            return URLEncoder.encode(keyWord, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Holds the same list object as the activity's historyData, so changing that list and calling
     * notifyDataSetChanged refreshes the rows; each row's id is its position.
     */
    class ToutiaoSearchHistoryAdapter extends BaseAdapter {

        private List<SearchHistoryModel> data;

        public ToutiaoSearchHistoryAdapter(List<SearchHistoryModel> data) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated, with its child views cached in a
            // ViewHolder tag, only when no convertView is offered.
            if (convertView == null) {
                ViewHolder viewHolder = new ViewHolder();
                convertView = View.inflate(parent.getContext(), R.layout.toutiao_view_searchitem, null);
                viewHolder.historyText = (TextView) convertView.findViewById(R.id.history_text);
                viewHolder.historyDel = (ImageView) convertView.findViewById(R.id.history_del);
                convertView.setTag(viewHolder);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.historyText.setText(data.get(position).getTitle());
            // Both listeners are rebuilt on every bind because a recycled row can show a different
            // position.
            viewHolder.historyDel.setOnClickListener(new SearchHistoryItemListener(position));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Putting the title into the input runs the TextWatcher before the search; the
                    // title is already in the history, so beginSearch does not add it again.
                    search_edit.setText(data.get(position).getTitle());
                    beginSearch(data.get(position).getTitle());
                }
            });
            return convertView;
        }


        class ViewHolder {
            TextView historyText;
            ImageView historyDel;
        }

        /**
         * Captures the position at bind time and posts it on the application bus as event -25;
         * receiverMsg removes that index and refreshes the adapter, so the remaining rows are
         * rebound with their new positions.
         */
        class SearchHistoryItemListener implements View.OnClickListener {

            private int position;

            public SearchHistoryItemListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                BusEvent event = new BusEvent(-25);
                event.setData(position);
                ToutiaoApplication.bus.post(event);
            }
        }


    }

}
