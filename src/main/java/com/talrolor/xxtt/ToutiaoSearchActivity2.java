/*
 * Result-only search screen: as soon as it initializes, it loads the result page for the intent's
 * "keyWord" and "type" extras into a WebView, and it keeps no history. Editing the query hides the
 * results and shows a label that echoes the text. Tapping that label searches again with the
 * edited text and shows the results, while clearing the text brings the earlier results back into
 * view. The WebView keeps link taps from navigating and exposes a JavaScript bridge named Android.
 */
package com.talrolor.xxtt;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolor.utils.MyLog;
import com.talrolor.utils.SoftInputUtils;
import com.talrolor.xxtt.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ToutiaoSearchActivity2 extends BaseActivity implements View.OnClickListener {

    private EditText search_edit;
    private LinearLayout back_layout;
    private TextView search_cancel, search_text;
    private RelativeLayout search_text_layout;
    private WebView search_result;
    /**
     * Read from the intent in initialize before the first search and sent as the URL's type
     * parameter; stays 0 when the extra is absent.
     */
    private int type = 0;
    private String keyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.toutiao_activity_search2, false, false, false);
    }

    @Override
    protected void initView() {
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        search_cancel = (TextView) findViewById(R.id.search_cancel);
        search_text = (TextView) findViewById(R.id.search_text);
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_result = (WebView) findViewById(R.id.search_result);
        search_text_layout = (RelativeLayout) findViewById(R.id.search_text_layout);
        search_text_layout.setOnClickListener(this);
        search_cancel.setOnClickListener(this);
        search_text_layout.setVisibility(View.GONE);
        search_result.setVisibility(View.GONE);
        search_edit.setOnClickListener(this);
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
                // Typed text hides the current page behind the label; empty text shows the page
                // again, since it was only hidden and never cleared.
                int length = editable.length();
                MyLog.i(TAG, "length:" + length);
                if (length > 0) {
                    search_text.setText(search_edit.getText().toString());
                    search_result.setVisibility(View.GONE);
                    search_text_layout.setVisibility(View.VISIBLE);

                } else {
                    search_result.setVisibility(View.VISIBLE);
                    search_text_layout.setVisibility(View.GONE);
                }
            }
        });
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToutiaoSearchActivity2.this.finish();
            }
        });
    }

    @Override
    protected void initialize() {
        // Returning true without doing anything else means link taps inside the result page are
        // not loaded.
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
        search_result.addJavascriptInterface(new TtADWebAppInterface(this), "Android");
        // type must be read before beginSearch because the URL uses it; keyWord is null when the
        // extra is absent, and encodeKeyword handles that case.
        type = getIntent().getIntExtra("type", 0);
        // The input loses focus and the keyboard is hidden, so the results loaded on open stay in
        // view.
        search_edit.clearFocus();
        keyWord = getIntent().getStringExtra("keyWord");
        beginSearch(keyWord);
        SoftInputUtils.hideSoftInput(this);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel:
                finish();
                break;
            case R.id.search_text_layout:
                MyLog.i(TAG, "search_text_layout");
                beginSearch(search_edit.getText().toString());
                // Setting the text again runs the TextWatcher, which shows the label and hides the
                // results, so the next two lines put back the intended state.
                search_edit.setText(search_edit.getText().toString());
                search_text_layout.setVisibility(View.GONE);
                search_result.setVisibility(View.VISIBLE);
                break;
            case R.id.search_edit:
                MyLog.i(TAG, "search_edit onclick");
                break;
        }
    }

    /**
     * Unlike the history screen, this method has no empty check: an empty query is still sent, as
     * "keyWord=".
     */
    private void beginSearch(String searchStr) {
        MyLog.i(TAG, "beginSearch");
        MyLog.i(TAG, "searchStr:" + searchStr);
        search_result.setVisibility(View.VISIBLE);
        // Requests the first page of up to 10 results (start=0, size=10) for the current user.
        String url = "http://www.search-service.example/search/get?userId=" + ToutiaoApplication.userId + "&keyWord=" + encodeKeyword(searchStr) + "&type=" + type + "&start=0&size=10";
        search_result.loadUrl(url);
    }

    private static String encodeKeyword(String keyWord) {
        // URLEncoder.encode throws on null, so a null keyword turns into the literal text "null"
        // through String.valueOf instead.
        if (keyWord == null) {
            return String.valueOf(keyWord);
        }
        try {
            return URLEncoder.encode(keyWord, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
