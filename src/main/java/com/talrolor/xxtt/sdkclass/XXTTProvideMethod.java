/*
 * Static entry points the host app calls: server login with a user id, logout, and opening the
 * article detail or main screen after checking the SDK is initialized. Login keeps the user id and
 * a retry budget in static fields, so loginFromGSX can re-issue itself on error without extra
 * parameters. Each new login call resets the budget.
 */
package com.talrolor.xxtt.sdkclass;

import android.content.Context;

import com.talrolor.api.XXTT_ApiListenerImp;
import com.talrolor.api.XXTT_NEWAPi;
import com.talrolor.model.reuslt.data.LoginDataModel;
import com.talrolor.utils.ActivityJumper;
import com.talrolor.xxtt.utils.LoginUtil;

public class XXTTProvideMethod {

    private static String gsxUserId;
    /**
     * Shared by all callers and decremented on each onError. Starting from 3, a login that keeps
     * failing makes at most four requests before the caller's onError runs.
     */
    private static int retriesLeft = 3;

    /***
     * 登录服务端
     *
     * @param listenerImp 出错时默认重试三次
     */
    public static void login(final Context context, String gsxUserId, final XXTT_ApiListenerImp<LoginDataModel> listenerImp){
        XXTTProvideMethod.gsxUserId = gsxUserId;
        retriesLeft = 3;
        loginFromGSX(context, listenerImp);
    }

    public static void logout() {
        LoginUtil.logout();
    }

    public static void jumperArticleDetail(Context context, long itemId, int itemType) {
        jumperArticleDetail(context,itemId,itemType,null);
    }

    public static void jumperArticleDetail(Context context, long itemId, int itemType, ArticleTypeEnum articleTypeEnum) {
        // An enum value overrides the raw int; passing video sends item type 2 whatever itemType
        // held.
        itemType = articleTypeEnum != null ? articleTypeEnum.getItemType() : itemType;
        XXTTInitManageClass.checkSdkInit();
        ActivityJumper.intoArticleDetail(context, itemId, itemType);
    }

    public static void jumperMainActivity(Context context) {
        XXTTInitManageClass.checkSdkInit();
        ActivityJumper.intoSdkMainActivity(context);
    }



    public static enum ArticleTypeEnum {
        article(1, "文章"),
        video(2, "视频"),
        topic(3, "专题"),
        album(4, "图册"),
        singlePic(5, "单图片"),
        optimizeCard(6, "优化卡片");

        private int itemType;
        private String description;

        private ArticleTypeEnum(int itemType, String description) {
            this.itemType = itemType;
            this.description = description;
        }

        public int getItemType() {
            return itemType;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Linear scan of the six constants; 3 gives topic, and an unmatched value such as 7 gives
         * null.
         */
        public static ArticleTypeEnum getEnumByInt(int itemType) {
            for (ArticleTypeEnum ate : ArticleTypeEnum.values()) {
                if (ate.itemType == itemType)
                    return ate;
            }
            return null;
        }
    }

    private static void loginFromGSX(final Context context, final XXTT_ApiListenerImp<LoginDataModel> listenerImp) {
        new XXTT_NEWAPi().loginFromGSX(context, gsxUserId, new XXTT_ApiListenerImp<LoginDataModel>() {
            @Override
            public void onSuccess(LoginDataModel loginDataModel, String info) {
                // LoginUtil processes the login data before the caller's onSuccess runs; a null
                // caller listener is simply skipped.
                LoginUtil.loginSuccessCatchDeal(loginDataModel);
                if (listenerImp != null)
                    listenerImp.onSuccess(loginDataModel, info);
            }

            @Override
            public void onError(int code, String info) {
                super.onError(code, info);
                // Retries happen only here; onFailed below goes straight to the caller with no
                // retry.
                if (retriesLeft > 0) {
                    retriesLeft--;
                    loginFromGSX(context, listenerImp);
                    return;
                }
                if (listenerImp != null)
                    listenerImp.onError(code, info);
            }

            @Override
            public void onFailed(int result, String info) {
                super.onFailed(result, info);

                if (listenerImp != null)
                    listenerImp.onFailed(result, info);
            }
        });
    }


}
