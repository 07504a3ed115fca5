/*
 * Shows a web page inside the app. The page address and the optional title come from the intent
 * extras, and initialize configures the WebView before loading it. The title bar uses the given
 * title or, when that is blank, each title the page reports. Back, from the title bar or from the
 * device, steps back through the page history before leaving, and the WebView is destroyed with
 * the activity.
 */
package com.talrolor.xxtt;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.base.BaseActivity;

/**
 * 网页页面：加载 extras 里的 "url"，标题为 "title"（为空时用网页自己的标题）。
 */
public class ToutiaoWebview extends BaseActivity {
    private WebView webView;
    private ProgressBar progress;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.toutiao_webview, true, false, false);
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.web_view);
        progress = (ProgressBar) findViewById(R.id.web_progress);
    }

    @Override
    protected void initialize() {
        title = getIntent().getStringExtra("title");
        setTitleText(title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // JavaScript on the loaded page can call TtADWebAppInterface through the object named
        // Android.
        webView.addJavascriptInterface(new TtADWebAppInterface(this), "Android");
        // Links open inside this page, not in a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar is hidden once progress reaches 100 and shown again whenever a later
                // report is below 100.
                progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // title is the extra read above, so a page title never replaces a title passed by
                // the caller.
                if (StringUtils.isBlank(title)) {
                    setTitleText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a url nothing is loaded and the view stays blank.
        if (!StringUtils.isBlank(url)) {
            webView.loadUrl(url);
        }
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
    protected void onClickBack() {
        // Routed through onBackPressed so the title-bar back button also walks the web history.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
