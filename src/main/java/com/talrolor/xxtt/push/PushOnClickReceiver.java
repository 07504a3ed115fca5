/*
 * Handles taps on notifications posted by PushManager.showNotification by reading the PushModel
 * extra and opening a destination from its custom content. pushType chooses the kind of
 * destination. For pushType 1, topicType chooses the screen (article, video, theme or feed) and
 * topicId is passed as that screen's id. Any pushType or topicType value not matched below starts
 * nothing.
 */
package com.talrolor.xxtt.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.apkfuns.logutils.LogUtils;
import com.talrolor.model.PushModel;
import com.talrolor.model.SearchVideoModel;
import com.talrolor.utils.MyGson;
import com.talrolor.xxtt.ThemeItemDetailActivity;
import com.talrolor.xxtt.ToutiaoArticleDetailActivity;
import com.talrolor.xxtt.ToutiaoThemeScrollActivity;
import com.talrolor.xxtt.ToutiaoWebview;
import com.talrolor.xxtt.VideoDetailActivity;

/**
 * Push服务的广播
 */
public class PushOnClickReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.e(intent);
        PushModel pushModel = (PushModel) intent.getSerializableExtra("pushModel");
        String data_json = MyGson.gson.toJson(pushModel);
        LogUtils.json(data_json);
        // The received intent is replaced with a fresh one. NEW_TASK is needed because the
        // activity is started from a receiver's context rather than from an activity.
        intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Messages without custom content carry no destination, so nothing is opened.
        if (pushModel.getCustom_content() == null) {
            return;
        }

        if (pushModel.getCustom_content().getPushType().equals("1")) {
            switch (pushModel.getCustom_content().getTopicType()) {
                case 1:
                    intent.putExtra("article_id", pushModel.getCustom_content().getTopicId());
                    intent.setClass(context, ToutiaoArticleDetailActivity.class);
                    LogUtils.d(intent);
                    context.startActivity(intent);
                    break;
                case 2:
                    // The video screen takes a search result object, so one is built with only the
                    // title and id set.
                    SearchVideoModel.ResultsBean search_result = new SearchVideoModel.ResultsBean();
                    search_result.setTitle(pushModel.getTitle());
                    search_result.setId(pushModel.getCustom_content().getTopicId());
                    intent.putExtra("search_results", search_result);
                    intent.setClass(context, VideoDetailActivity.class);
                    LogUtils.d(intent);

                    context.startActivity(intent);
                    break;
                case 3:
                    //专题
                    Intent intent2 = new Intent(context, ToutiaoThemeScrollActivity.class);
                    // The theme screen gets its own intent and receives topicId converted to a
                    // String, while the other cases pass it unconverted.
                    intent2.putExtra("topicId", String.valueOf(pushModel.getCustom_content().getTopicId()));
                    LogUtils.d(String.valueOf(pushModel.getCustom_content().getTopicId()));
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LogUtils.d(intent);
                    context.startActivity(intent2);
                    break;
                case 4:
                    intent.putExtra("feedId", pushModel.getCustom_content().getTopicId());
                    intent.setClass(context, ThemeItemDetailActivity.class);
                    LogUtils.d(intent);
                    context.startActivity(intent);
                    break;

            }

        } else if (pushModel.getCustom_content().getPushType().equals("2")) {
            // pushType 2 opens the in-app web view at the jump URL with the push title.
            intent.setClass(context, ToutiaoWebview.class);
            intent.putExtra("title", pushModel.getTitle());
            intent.putExtra("url", pushModel.getCustom_content().getJump());
            LogUtils.d(intent);
            context.startActivity(intent);
        } else if (pushModel.getCustom_content().getPushType().equals("3")) {
            // pushType 3 hands the download URI to whichever app handles ACTION_VIEW for it.
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(pushModel.getCustom_content().getDownload());
            intent.setData(content_url);
            context.startActivity(intent);
        }
    }


}
