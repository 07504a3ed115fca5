/*
 * Each endpoint method fills a fresh MyRequestParam with string values and passes it, with a path,
 * to the private post helper. The helper signs the parameters, sends them through the inherited
 * DoPost, and adapts the base ApiListener callbacks to the caller's XXTT_ApiListener. When the
 * caller passes an XXTT_ApiListenerImp, its type argument decides what the reply's data JSON is
 * parsed into. The class itself declares no fields, so calls do not depend on each other's order.
 */
package com.talrolor.api;

import android.content.Context;

import com.talrolor.model.ReportBean;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.model.reuslt.data.LoginDataModel;

import java.util.ArrayList;

/**
 * API of the SDK version: status code 0 goes to onSuccess(ResultModel, data JSON), another code
 * to onError(code, msg), a network failure to onFailed(-1, msg).
 */
public class XXTT_NEWAPi extends BaseApi {

    private void post(Context context, String path, MyRequestParam params, final XXTT_ApiListener listener) {
        // Signing runs here, after the caller has put all of its values, so that every endpoint
        // goes through the same step before DoPost.
        params.configSig();
        DoPost(context, path, params, new ApiListener() {
            @Override
            public void onSuccess(Object result, String info) {
                // The cast assumes DoPost hands a ResultModel to onSuccess; any other object would
                // throw ClassCastException here.
                ResultModel model = (ResultModel) result;
                if (model.getStatus().getCode() == 0) {
                    // info is forwarded unchanged, so the listener gets the same data JSON that
                    // DoPost passed in.
                    listener.onSuccess(model, info);
                } else {
                    // On a non-zero code the text comes from the status msg, not from info.
                    listener.onError(model.getStatus().getCode(), model.getStatus().getMsg());
                }
            }

            @Override
            public void onFailed(int result, String info) {
                // Network failures are passed straight through, with no status check.
                listener.onFailed(result, info);
            }
        });
    }

    /**
     * 宿主应用用户登录
     */
    public void loginFromGSX(Context context, String gsxUserId, XXTT_ApiListenerImp<LoginDataModel> listener) {
        // The listener's LoginDataModel type argument makes the data JSON parse into a
        // LoginDataModel.
        MyRequestParam params = new MyRequestParam();
        params.put("gsxUserId", gsxUserId);
        post(context, "loginByGsx", params, listener);
    }

    /**
     * 我的收藏
     */
    public void GetCollectionList(int page, Context context, XXTT_ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        // Numbers travel as strings; the page size is fixed at 20.
        params.put("page", String.valueOf(page));
        params.put("size", "20");
        post(context, "collect/list", params, listener);
    }

    /**
     * 条目详情 (800002 已删除)
     */
    public void GetFeedDetail(long itemId, int itemType, Context context, XXTT_ApiListener listener) {
        MyRequestParam params = new MyRequestParam();
        // The long id and the int type are both converted with String.valueOf.
        params.put("itemId", String.valueOf(itemId));
        params.put("itemType", String.valueOf(itemType));
        post(context, "item/detail", params, listener);
    }

    public void channelMyAdd(int channelId, int parentId, Context context, XXTT_ApiListenerImp listener) {
        MyRequestParam params = new MyRequestParam();
        params.put("channelId", String.valueOf(channelId));
        params.put("parentId", String.valueOf(parentId));
        post(context, "channel/my/add", params, listener);
    }

    public void channelMyDel(int channelId, Context context, XXTT_ApiListenerImp listener) {
        MyRequestParam params = new MyRequestParam();
        params.put("channelId", String.valueOf(channelId));
        post(context, "channel/my/del", params, listener);
    }

    /**
     * ids: 频道 id，逗号分隔
     */
    public void channelMyReorder(String ids, Context context, XXTT_ApiListenerImp listener) {
        MyRequestParam params = new MyRequestParam();
        params.put("channelId", ids);
        post(context, "channel/my/reorder", params, listener);
    }

    /**
     * 举报原因列表
     */
    public void commonReportList(long topicId, int topicType, Context context, XXTT_ApiListenerImp<ArrayList<ReportBean>> listener) {
        // The reply's data parses as ArrayList<ReportBean> through the listener's type argument.
        MyRequestParam params = new MyRequestParam();
        params.put("topicId", String.valueOf(topicId));
        params.put("topicType", String.valueOf(topicType));
        post(context, "common/report/list", params, listener);
    }

    /**
     * 举报，reportIds 逗号分隔
     */
    public void commonReport(long topicId, int topicType, String reportIds, Context context, XXTT_ApiListenerImp<Object> listener) {
        MyRequestParam params = new MyRequestParam();
        params.put("topicId", String.valueOf(topicId));
        params.put("topicType", String.valueOf(topicType));
        // reportIds is sent exactly as given; with Object as the type argument, the data JSON
        // parses into Gson's generic structures.
        params.put("reportIds", reportIds);
        post(context, "common/report", params, listener);
    }
}
