/*
 * Bridge object for WebView JavaScript. Each @JavascriptInterface method turns a page call into a
 * native action: opening the image browser, opening an article, video or topic screen chosen by
 * type, or starting a search in the host ToutiaoSearchActivity. The stored context starts
 * activities. The showMore methods cast it to ToutiaoSearchActivity, so those calls require that
 * activity as the context.
 */
package com.talrolor.xxtt;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.milevio.my_image_browser.TtImageBrowserActivity;
import com.talrolor.model.SearchVideoModel;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.adapter.TtADDataSource;

public class TtADWebAppInterface {
    private final static String TAG = "TtADWebAppInterface";
    private Context context;

    /** Instantiate the interface and set the context */
    public TtADWebAppInterface(Context context) {
        this.context = context;
    }


    /** Open the image browser with the comma-separated image list from the web page */
    @JavascriptInterface
    public void showImageBrowser(String data, int position) {

        MyLog.i(TAG, "from js data:" + data+"--position"+position);
        // The page passes image URLs joined by commas, e.g. "a.jpg,b.jpg" gives two entries.
        String[] imgs = data.split(",");
        for (String img : imgs){
            MyLog.i(TAG, "img:" + img);
        }

        // The page's position is 1-based and is converted to a zero-based index, e.g. 2 opens the
        // second image.
        TtImageBrowserActivity.startBrowser(context, new TtADDataSource(imgs), position-1, false);
    }
    @JavascriptInterface
    public void showArticleDetail(int id, int type, String title) {
        MyLog.i(TAG, "from js type:" + type + ",id:" + id+",title:"+title);
        // Type 1 opens an article, type 2 a video and type 3 a topic. Any other type does nothing.
        if (type == 1) {
            Intent intent = new Intent(context, ToutiaoArticleDetailActivity.class);
            intent.putExtra("article_id", id);
            context.startActivity(intent);
        }
        if (type == 2) {
            // The video screen takes a search result object, so one is built from just the id and
            // title.
            SearchVideoModel.ResultsBean search_result = new SearchVideoModel.ResultsBean();
            search_result.setId(id);
            search_result.setTitle(title);
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtra("search_results", search_result);
            context.startActivity(intent);
        }
        if(type==3){
            Intent intent = new Intent(context, ToutiaoThemeScrollActivity.class);
            // The ID is passed as a string because the topic screen reads "topicId" with getString
            // and parses it.
            intent.putExtra("topicId", String.valueOf(id));
            context.startActivity(intent);
        }

    }

    @JavascriptInterface
    public void showMoreArticl(int type,String keyWord){
        // Throws ClassCastException unless the context is a ToutiaoSearchActivity.
        ToutiaoSearchActivity activity = (ToutiaoSearchActivity)context;
        MyLog.i(TAG, "from js type:" + type);
        MyLog.i(TAG, "showMoreArticl:" + type);
        // The type argument is only logged. Each showMore method fixes its own search type: 1
        // articles, 2 videos, 3 topics.
        activity.setFirstSearch(false);
        activity.setSearchType(1);
        activity.beginSearch(keyWord);
    }
    @JavascriptInterface
    public void showMoreVideo(int type,String keyWord){
        ToutiaoSearchActivity activity = (ToutiaoSearchActivity)context;
        MyLog.i(TAG, "from js type:" + type);
        MyLog.i(TAG, "showMoreArticl:" + type);
        activity.setFirstSearch(false);
        activity.setSearchType(2);
        activity.beginSearch(keyWord);
    }
    @JavascriptInterface
    public void showMoreTopic(int type,String keyWord){
        ToutiaoSearchActivity activity = (ToutiaoSearchActivity)context;
        MyLog.i(TAG, "from js type:" + type);
        MyLog.i(TAG, "showMoreArticl:" + type);
        activity.setFirstSearch(false);
        activity.setSearchType(3);
        activity.beginSearch(keyWord);
    }
}
