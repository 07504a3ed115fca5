/*
 * Wraps each server endpoint in one method. Each method builds a MyRequestParam from its
 * arguments, converting numbers with String.valueOf, and sends it through the private post helper.
 * post calls configSig on the finished parameters, then BaseApi's DoPost with the relative path
 * and the caller's listener. Every parameter must therefore be put before post is called.
 */
package com.talrolor.api;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * Topics, comments, praise, collections, videos, upload and push binding. Every call answers
 * onSuccess(ResultModel, the "data" JSON text); callers check the status code themselves.
 */
public class TouTiaoTopicApi extends BaseApi {

    /**
     * Every public method ends here, so configSig runs once per request, after all of that
     * method's puts.
     */
    private void post(Context context, String path, MyRequestParam params, ApiListener listener) {
        params.configSig();
        DoPost(context, path, params, listener);
    }

    /**
     * 最新版本
     */
    public void CommonVersion(Context context, ApiListener listener) {
        // Sends an empty parameter set, which still goes through configSig.
        post(context, "common/version", new MyRequestParam(), listener);
    }

    /**
     * 话题列表
     */
    public void GetTopicList(Context context, ApiListener listener, int page, int size) {
        MyRequestParam params = new MyRequestParam();
        // page and size are sent as given; no range check is made here.
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(context, "topic/list", params, listener);
    }

    /**
     * 话题下的帖子
     */
    public void GetFeedList(Context context, ApiListener listener, int topicId, int page, int size) {
        MyRequestParam params = new MyRequestParam();
        params.put("topicId", String.valueOf(topicId));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(context, "topic/feed/list", params, listener);
    }

    /**
     * 帖子详情
     */
    public void GetFeedDetail(int feedId, int page, int size, Context context, ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        params.put("feedId", String.valueOf(feedId));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(context, "topic/feed/detail", params, listener);
    }

    /**
     * 发帖，imgUrls 为已上传图片的地址
     */
    public void AddTopicFeed(int topicId, String content, List<String> imgUrls, Context context, ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        params.put("topicId", String.valueOf(topicId));
        // content is passed to put unchanged, whether empty or null.
        params.put("content", content);
        // A null or empty list sends no pictures parameter at all, rather than an empty one.
        if (imgUrls != null && !imgUrls.isEmpty()) {
            StringBuilder pictures = new StringBuilder();
            for (String url : imgUrls) {
                // Joins with commas and no trailing comma: [a, b, c] becomes "a,b,c".
                if (pictures.length() > 0) {
                    pictures.append(",");
                }
                pictures.append(url);
            }
            params.put("pictures", pictures.toString());
        }
        post(context, "topic/feed/add", params, listener);
    }

    /**
     * 删除帖子
     */
    public void DelUgcFeed(int feedId, int topicId, Context context, ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        params.put("feedId", String.valueOf(feedId));
        // Both the feed id and its topic id are sent.
        params.put("topicId", String.valueOf(topicId));
        post(context, "topic/feed/delete", params, listener);
    }

    /**
     * 上传图片 (multipart, part "file")
     */
    public void UploadImg(String path, File file, Context context, ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        // The File object itself is put as the value under "file".
        params.put("file", file);
        post(context, "upload/img", params, listener);
    }

    /**
     * 评论列表，topicType 1 文章 2 视频 4 帖子
     */
    public void GetCommentList(int topicId, int topicType, int page, int size, Context context, ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        params.put("topicId", String.valueOf(topicId));
        // topicType is sent as its number; the allowed values are in the method comment.
        params.put("topicType", String.valueOf(topicType));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(context, "comment/list", params, listener);
    }

    /**
     * 评论详情及回复
     */
    public void GetCommentDetail(int rootCommentId, int page, int size, Context context, ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        // The root comment id travels under the key commentId.
        params.put("commentId", String.valueOf(rootCommentId));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(context, "comment/detail", params, listener);
    }

    /**
     * 评论 (isReply 0) 或回复 (isReply 1，回复 replyCommentId，在 rootCommentId 之下)
     */
    public void AddComment(int topicId, String content, int topicType, long replyCommentId, int isReply,
                           long rootCommentId, Context context, ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        params.put("topicId", String.valueOf(topicId));
        params.put("content", content);
        params.put("topicType", String.valueOf(topicType));
        // Both reply ids are sent even when isReply is 0; as longs they go out in full decimal
        // form.
        params.put("replyCommentId", String.valueOf(replyCommentId));
        params.put("isReply", String.valueOf(isReply));
        params.put("rootCommentId", String.valueOf(rootCommentId));
        post(context, "comment/add", params, listener);
    }

    /**
     * 删除评论
     */
    public void CommentDelete(int commentId, Context context, ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        params.put("commentId", String.valueOf(commentId));
        post(context, "comment/delete", params, listener);
    }

    /**
     * 举报
     */
    public void CommentReport(int id, int type, Context context, ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        params.put("id", String.valueOf(id));
        params.put("type", String.valueOf(type));
        post(context, "comment/report", params, listener);
    }

    /**
     * 点赞，type 1 文章 2 视频 4 帖子 5 评论 7 单图
     */
    public void Praise(int id, int action, int type, Context context, ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        params.put("id", String.valueOf(id));
        // action is sent as a number alongside id and type.
        params.put("action", String.valueOf(action));
        params.put("type", String.valueOf(type));
        post(context, "praise", params, listener);
    }

    /**
     * 收藏 (type 1) 或取消收藏 (type 2)，itemType 1 文章 2 视频
     */
    public void Collect(long itemId, int itemType, int type, Context context, ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        // itemId is a long and keeps its full decimal form.
        params.put("itemId", String.valueOf(itemId));
        params.put("itemType", String.valueOf(itemType));
        params.put("type", String.valueOf(type));
        post(context, "collect", params, listener);
    }

    /**
     * 相关推荐，type 1 文章 2 视频
     */
    public void SearchREC(String title, int id, int type, int size, Context context, ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        // title is passed to put unchanged.
        params.put("title", title);
        params.put("id", String.valueOf(id));
        params.put("type", String.valueOf(type));
        params.put("size", String.valueOf(size));
        post(context, "search/rec", params, listener);
    }

    /**
     * 视频列表，order 1 最新 2 最热
     */
    public void GetVideoList(int subChannelId, int direction, int page, int size, long curTime, int order,
                             Context context, ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        params.put("subChannelId", String.valueOf(subChannelId));
        params.put("direction", String.valueOf(direction));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        // curTime is a long sent as decimal text, together with direction and order.
        params.put("curTime", String.valueOf(curTime));
        params.put("order", String.valueOf(order));
        post(context, "video/list", params, listener);
    }

    /**
     * 视频分类
     */
    public void VideoClassify(Context context, ApiListener listener) {
        // Sends an empty parameter set, still through configSig.
        post(context, "video/classify", new MyRequestParam(), listener);
    }

    /**
     * 视频详情
     */
    public void VideoDetail(int videoSetId, Context context, ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        params.put("videoSetId", String.valueOf(videoSetId));
        post(context, "video/detail", params, listener);
    }

    /**
     * 手机号是否可绑定
     */
    public void PhoneIsBind(String phone, Context context, ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        // The phone number is sent under the key phoneNo, the same key BindPhone uses.
        params.put("phoneNo", phone);
        post(context, "user/phone/isBind", params, listener);
    }

    /**
     * 绑定手机
     */
    public void BindPhone(String phone, String captcha, Context context, ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        params.put("phoneNo", phone);
        params.put("captcha", captcha);
        post(context, "user/bind/phoneNo", params, listener);
    }

    /**
     * 上报推送 id
     */
    public void PushBind(int platformId, String pushId, Context context, ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        // platformId goes out under the key platform.
        params.put("platform", String.valueOf(platformId));
        params.put("pushId", pushId);
        post(context, "push/bind", params, listener);
    }

    /**
     * 解绑推送
     */
    public void PushunBind(Context context, ApiListener listener) {
        // Sends no parameters; the request carries only what configSig adds.
        post(context, "push/unbind", new MyRequestParam(), listener);
    }

    /**
     * 分享计数
     */
    public void ShareAdd(int topicId, int feedId, Context context, ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        // Sends the topic id and the feed id together.
        params.put("topicId", String.valueOf(topicId));
        params.put("feedId", String.valueOf(feedId));
        post(context, "share/add", params, listener);
    }
}
