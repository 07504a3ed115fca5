/*
 * Builds and sends every network request the app makes to its backend, one static helper per
 * endpoint. Each helper fills a MyRequestParam with form fields, calls configSig after the last
 * field, and hands the URL, the params, a result class and the caller's ApiListener to the private
 * POST method, except getCaptchaCode, which goes through the inherited DoPost. POST posts through
 * the shared ClientHolder.client, parses the reply body with MyGson into the given ResultModel
 * subclass and passes it to dealResult. dealResult reports success to the listener only when the
 * parsed status code is 0. Several helpers read ToutiaoApplication.userId or currentChannelId at
 * call time, so those fields must be set before calling them.
 */
package com.talrolor.api;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.talrolor.model.ResultStatusModel;
import com.talrolor.model.reuslt.ResultADMoreModel;
import com.talrolor.model.reuslt.ResultActivityModel;
import com.talrolor.model.reuslt.ResultAllChannelModel;
import com.talrolor.model.reuslt.ResultClassMsgModel;
import com.talrolor.model.reuslt.ResultFeedModel;
import com.talrolor.model.reuslt.ResultLoginModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.model.reuslt.ResultMoreArticleModel;
import com.talrolor.model.reuslt.ResultMoreToolModel;
import com.talrolor.model.reuslt.ResultMsgUReadModel;
import com.talrolor.model.reuslt.ResultMyMessageModel;
import com.talrolor.model.reuslt.ResultNewHomeModel;
import com.talrolor.model.reuslt.ResultSubChannelModel;
import com.talrolor.model.reuslt.ResultUCArtModel;
import com.talrolor.model.reuslt.ResultUCVidModel;
import com.talrolor.model.reuslt.ResultUserDetailModel;
import com.talrolor.model.reuslt.ResultVisitorModel;
import com.talrolor.model.reuslt.ResultWalletDetailModel;
import com.talrolor.model.reuslt.ResultWalletInfoModel;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.ToutiaoApplication;

import org.apache.http.Header;

public class TouTiaoApi extends BaseApi {

    private static final String TAG = "TouTiaoApi";


    /**
     * 登录
     */
    public static void login(ApiListener listener, String user, String pwd) {
        // On success the listener receives a ResultLoginModel; the user and password go out as the
        // phoneNo and password form fields.
        String urlString = "http://app.example/login";
        MyRequestParam params = new MyRequestParam();
        params.put("phoneNo", user);
        params.put("password", pwd);
        // Every helper in this class calls configSig once, after its last put, so all fields are
        // already in params when it runs.
        params.configSig();
        POST(ResultLoginModel.class, urlString, params, listener);
    }

    /**
     * 登出
     */
    public static void logout(ApiListener listener) {
        String urlString = "http://app.example/logout";
        MyRequestParam params = new MyRequestParam();
        params.configSig();
        POST(ResultModel.class, urlString, params, listener);
    }

    /**
     * 注册
     */
    public static void register(ApiListener listener, String user, String pwd, String verifyCode) {
        String urlString = "http://app.example/register";
        MyRequestParam params = new MyRequestParam();
        params.put("phoneNo", user);
        params.put("captcha", verifyCode);
        params.put("password", pwd);
        params.configSig();
        POST(ResultModel.class, urlString, params, listener);
    }


    /**
     * 频道实时推荐feed
     */
    public static void getRecommendFeed(ApiListener listener, int mode, int page, int count) {
        String urlString = "http://app.example/feed/rec";
        MyRequestParam params = new MyRequestParam();
        // Integers are turned into decimal strings with + "", so mode 1, page 2, count 20 go out
        // as "1", "2" and "20".
        params.put("direction", mode + "");
        params.put("page", page + "");
        params.put("size", count + "");
        params.configSig();
        POST(ResultFeedModel.class, urlString, params, listener);
    }

    /**
     * 获取频道feed
     */
    public static void getFeed(ApiListener listener, int channelId, int page, int count, int mode) {
        String urlString = "http://app.example/feed/list";
        MyRequestParam params = new MyRequestParam();
        params.put("channelId", channelId + "");
        params.put("direction", mode + "");
        params.put("page", page + "");
        params.put("size", count + "");
        // The current epoch time in milliseconds is sent on each call, so two calls with the same
        // channel, page and size still carry different field values.
        params.put("curTime", System.currentTimeMillis() + "");
        params.configSig();
        POST(ResultFeedModel.class, urlString, params, listener);
    }

    /**
     * 获取全部频道
     */
    public static void getAllChannel(ApiListener listener) {
        String urlString = "http://app.example/channel/all";
        MyRequestParam params = new MyRequestParam();
        params.configSig();
        POST(ResultAllChannelModel.class, urlString, params, listener);
    }


    /**
     * 获取visitorId
     */
    public static void getVisitorId(ApiListener listener) {
        String urlString = "http://app.example/register/visitor";
        MyRequestParam params = new MyRequestParam();
        params.configSig();
        POST(ResultVisitorModel.class, urlString, params, listener);
    }

    /**
     * 获取首页推荐
     */
    public static void getHomeRec(ApiListener l) {
        String urlString = "http://app.example/home/rec";
        MyRequestParam params = new MyRequestParam();
        // The channel is not a parameter here; it is whatever ToutiaoApplication.currentChannelId
        // holds when the method runs.
        params.put("channelId", ToutiaoApplication.currentChannelId + "");
        params.configSig();
        POST(ResultNewHomeModel.class, urlString, params, l);
    }


    /**
     * 获取二级频道
     */
    public static void getClassifyList(int channelId, int type, ApiListener l) {
        String urlString = "http://app.example/channel/classify";
        MyRequestParam params = new MyRequestParam();
        params.put("channelId", channelId + "");
        params.put("type", type + "");
        params.configSig();
        POST(ResultSubChannelModel.class, urlString, params, l);
    }

    /**
     * 获取更多文章
     */
    public static void getArticleMore(int channelId, int page, int count, ApiListener l) {
        String urlString = "http://app.example/home/article/more";
        MyRequestParam params = new MyRequestParam();
        params.put("channelId", channelId + "");
        params.put("page", page + "");
        params.put("size", count + "");
        params.configSig();
        POST(ResultMoreArticleModel.class, urlString, params, l);
    }

    /**
     * 意见反馈
     */
    public static void userFeedback(String feedbackContent, String userInfo, ApiListener l) {
        String urlString = "http://app.example/user/feedback";
        MyRequestParam params = new MyRequestParam();
        params.put("content", feedbackContent);
        params.put("contact", userInfo);
        params.configSig();
        POST(ResultModel.class, urlString, params, l);
    }


    /**
     * 保存我的频道
     */
    public static void changeChannelOrder(String newChannelOrder, ApiListener l) {
        String urlString = "http://app.example/channel/my/reorder";
        // Logs the endpoint URL before the request is built.
        LogUtils.d(urlString);
        MyRequestParam params = new MyRequestParam();
        // userId comes from the application's static state. The whole new order is sent as one
        // string in the channelId field, in whatever format the caller built.
        params.put("userId", ToutiaoApplication.userId);
        params.put("channelId", newChannelOrder);
        params.configSig();
        POST(ResultModel.class, urlString, params, l);
    }

    /**
     * 获取教育资讯和广告
     */
    public static void getFeedDetailMore(int feedId, ApiListener l) {
        String urlString = "http://app.example/feed/detail/more";
        MyRequestParam params = new MyRequestParam();
        params.put("feedId", feedId + "");
        params.configSig();
        POST(ResultADMoreModel.class, urlString, params, l);
    }

    /**
     * 获取工具
     */
    public static void getToolMore(ApiListener l) {
        String urlString = "http://app.example/home/tool/more";
        MyRequestParam params = new MyRequestParam();
        params.put("channelId", ToutiaoApplication.currentChannelId + "");
        // Page and size are fixed, so this always asks for the first 20 tools of the current
        // channel.
        params.put("page", 0 + "");
        params.put("size", 20 + "");
        params.configSig();
        POST(ResultMoreToolModel.class, urlString, params, l);
    }

    /**
     * 获取钱包信息
     */
    public static void getWalletInfo(ApiListener l) {
        String urlString = "http://app.example/wallet/info";
        MyRequestParam params = new MyRequestParam();
        params.put("userId", ToutiaoApplication.userId);
        params.configSig();
        POST(ResultWalletInfoModel.class, urlString, params, l);
    }

    /**
     * 获取现金流水表
     */
    public static void getWalletDetail(ApiListener l, int page) {
        String urlString = "http://app.example/wallet/balance/detail";
        MyRequestParam params = new MyRequestParam();
        params.put("userId", ToutiaoApplication.userId);
        params.put("page", page + "");
        // Pages are 20 rows each, so page 2 asks for rows 40 to 59 if the server counts pages from
        // 0, as getToolMore's page 0 suggests.
        params.put("size", 20 + "");
        params.configSig();
        POST(ResultWalletDetailModel.class, urlString, params, l);
    }


    /**
     * 获取用户收藏文章列表
     */
    public static void getUserCollectionArt(int page, ApiListener l) {
        String urlString = "http://app.example/user/collections";
        MyRequestParam params = new MyRequestParam();
        // Type "1" selects articles on the shared collections endpoint; getUserCollectionVid sends
        // "2" to the same URL and parses the reply as a different model.
        params.put("type", "1");
        params.put("userId", ToutiaoApplication.userId);
        params.put("page", page + "");
        params.put("size", 20 + "");
        params.configSig();
        POST(ResultUCArtModel.class, urlString, params, l);
    }

    /**
     * 获取用户收藏视频列表
     */
    public static void getUserCollectionVid(int page, ApiListener l) {
        String urlString = "http://app.example/user/collections";
        MyRequestParam params = new MyRequestParam();
        // Same request as getUserCollectionArt except for type "2" and the ResultUCVidModel parse
        // target.
        params.put("type", "2");
        params.put("userId", ToutiaoApplication.userId);
        params.put("page", page + "");
        params.put("size", 20 + "");
        params.configSig();
        POST(ResultUCVidModel.class, urlString, params, l);
    }

    /**
     * 获取用户详情
     */
    public static void getUserDetail(ApiListener l) {
        String urlString = "http://app.example/user/detail";
        MyRequestParam params = new MyRequestParam();
        params.put("userId", ToutiaoApplication.userId);
        params.configSig();
        POST(ResultUserDetailModel.class, urlString, params, l);
    }

    /**
     * 修改个人信息 （头像，用户名，性别等）
     */
    public static void editUser(String key, String value, ApiListener l) {
        String urlString = "http://app.example/user/edit";
        MyRequestParam params = new MyRequestParam();
        params.put("userId", ToutiaoApplication.userId);
        // The caller picks the field name, so one endpoint serves every profile edit. For example,
        // key "nickName" with value "abc" sends nickName=abc next to userId.
        params.put(key, value);
        params.configSig();
        POST(ResultModel.class, urlString, params, l);
    }

    /**
     * 手机号加验证码登录
     */
    public static void loginByPhone(String phone, String validateCode, ApiListener l) {
        String urlString = "http://app.example/loginByPhone";
        MyRequestParam params = new MyRequestParam();
        params.put("phoneNo", phone);
        params.put("captcha", validateCode);
        params.configSig();
        POST(ResultLoginModel.class, urlString, params, l);
    }


    /**
     * 绑定手机号
     */
    public static void bindByPhone(String phone, String validateCode, ApiListener l) {
        String urlString = "http://app.example/user/bind/phoneNo";
        MyRequestParam params = new MyRequestParam();
        params.put("phoneNo", phone);
        params.put("captcha", validateCode);
        params.configSig();
        POST(ResultLoginModel.class, urlString, params, l);
    }

    /**
     * 获取短信验证码
     */
    public void getCaptchaCode(String phone, Context context, ApiListener l) {
        // Unlike the other helpers, this is an instance method, the URL is a relative path, and
        // the request goes through DoPost with the caller's Context rather than through POST, so
        // no result class is given.
        String urlString = "sms/captcha/send";
        MyRequestParam params = new MyRequestParam();
        params.put("phoneNo", phone);
        params.configSig();
        DoPost(context, urlString, params, l);
    }

    /**
     * 查询是否有未读消息
     */
    public static void getMsgUnread(ApiListener l) {
        String urlString = "http://app.example/message/unRead";
        MyRequestParam params = new MyRequestParam();
        params.put("userId", ToutiaoApplication.userId);
        params.configSig();
        POST(ResultMsgUReadModel.class, urlString, params, l);
    }

    /**
     * 获取我的消息接口
     */
    public static void getMyMsgList(int type, int page, ApiListener l) {
        String urlString = "http://app.example/message/list";
        MyRequestParam params = new MyRequestParam();
        params.put("userId", ToutiaoApplication.userId);
        // No size is sent, so the page length is left to the server.
        params.put("type", type + "");
        params.put("page", page + "");
        params.configSig();
        POST(ResultMyMessageModel.class, urlString, params, l);
    }

    /**
     * 小助手消息开关接口
     */
    public static void switchMsg(int isOn, ApiListener l) {
        String urlString = "http://app.example/message/switch";
        MyRequestParam params = new MyRequestParam();
        params.put("userId", ToutiaoApplication.userId);
        // The switch state travels as a number string, for example 1 becomes "1".
        params.put("isOn", isOn + "");
        params.configSig();
        POST(ResultModel.class, urlString, params, l);
    }


    /**
     * @param classNo class编号
     */
    public static void getClassMsg(int classNo, ApiListener l) {
        String urlString = "http://app.example/common/recChannel";
        MyRequestParam params = new MyRequestParam();
        // The class number is sent under the field name divisionId.
        params.put("divisionId", classNo + "");
        params.configSig();
        POST(ResultClassMsgModel.class, urlString, params, l);
    }

    /**
     * 频道移动
     */
    public static void changeChannel(int moveChannelA, int moveChannelB, ApiListener l) {
        String urlString = "http://app.example/channel/change";
        MyRequestParam params = new MyRequestParam();
        // The two channel ids are sent as originalId and targetId, together with the current
        // userId.
        params.put("originalId", moveChannelA + "");
        params.put("targetId", moveChannelB + "");
        params.put("userId", ToutiaoApplication.userId);
        params.configSig();
        // The reply is parsed as ResultClassMsgModel, the same type getClassMsg uses.
        POST(ResultClassMsgModel.class, urlString, params, l);
    }

    /**
     * 获取新的活动
     */
    public static void getNewActivity(int page, int num, ApiListener l) {
        String urlString = "http://app.example/activity/list";
        MyRequestParam params = new MyRequestParam();
        params.put("page", page + "");
        params.put("size", num + "");
        params.configSig();
        POST(ResultActivityModel.class, urlString, params, l);
    }

    private static void showLog(String longStr) {
        int maxLogSize = 1000;
        for (int i = 0; i <= longStr.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i + 1) * maxLogSize;
            end = end > longStr.length() ? longStr.length() : end;
            MyLog.i(TAG, longStr.substring(start, end));
        }
    }

    /**
     * Shared sender for the static helpers: clazz fixes the type the JSON reply is parsed into,
     * and l receives exactly one callback for each failure path below.
     */
    private static <E extends ResultModel> void POST(final Class<E> clazz, final String url, MyRequestParam params, final ApiListener l) {
        // All requests share the one static client and the application context, so callers need no
        // Context of their own.
        ClientHolder.client.post(ToutiaoApplication.getContext(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Records an analytics event for each HTTP-level success, before parsing, so a
                // reply that later fails to parse still counts here.
                MobclickAgent.onEvent(ToutiaoApplication.getContext(), "request_success");
                // The body bytes are decoded with the platform's default charset.
                String resultString = new String(responseBody);
                try {
                    // Gson maps the JSON onto clazz; only JsonSyntaxException is caught, so
                    // malformed JSON turns into a generic failure instead of reaching dealResult.
                    E res = MyGson.gson.fromJson(resultString, clazz);
                    dealResult(res, l, url, resultString);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // A parse failure is reported to the listener with code -1 and the same
                    // connection error text used for HTTP failures, so the listener cannot tell
                    // the two apart.
                    l.onFailed(-1, "网络连接异常");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Records a failure analytics event, then tells the listener. The HTTP status code
                // and error are not forwarded; the listener always gets -1 and a fixed message.
                MobclickAgent.onEvent(ToutiaoApplication.getContext(), "request_fail");
                l.onFailed(-1, "网络连接异常");
            }
        });
    }

    /**
     * Logs the URL and pretty-prints the raw JSON, then picks the callback from the status code in
     * the parsed model.
     */
    private static void dealResult(ResultModel rm, ApiListener l, String url, String result) {
        MyLog.i(TAG, "connection success!");
        LogUtils.d(url);
        LogUtils.json(result);
        if (rm != null) {
            ResultStatusModel status = rm.getStatus();
            // A status code of 0 means success, and the parsed model is passed on with null as the
            // second argument.
            if (status.getCode() == 0) {
                l.onSuccess(rm, null);
            } else {
                // Any other code, for example 1001, is turned into code -1. The full raw response
                // text is passed as the message, so the listener must read the server's own code
                // and message from that string.
                l.onFailed(-1, result);
            }
        }
    }

}
