/*
 * Holds shared constants as plain static finals: string keys, font-size levels and event codes at
 * the top level, plus three nested holders for request, result and bus event codes. There is no
 * state or behavior here; other code reads these values by name, so two constants in one group
 * that share a value can't be told apart.
 */
package com.talrolor.api.common;

public class ConstantKey {
    public static final String ENTRY = "entry";
    public static final String ENTRY_PHONE_WORD_LOADING = "entry_phone_word_loading";
    public static final String ENTRY_SETTING_PASSWORD = "entry_setting_password";
    public static final String ENTRY_SETTING_PHONE_NUMBER = "entry_setting_phone_number";
    public static final String ENTRY_STICK_BLOCK = "entry_stick_block";


    public static final String FONT_SIZE_KEY = "font_size_key";
    public static final int FONT_SIZE_CHANGE_BUS_KEY = 51;
    /**
     * Font size levels run 1 to 3 from small to large, so a stored level can be compared or
     * ordered as a number.
     */
    public static final int FONT_SIZE_SMALL = 1;
    public static final int FONT_SIZE_MID = 2;
    public static final int FONT_SIZE_LARGE = 3;
    public static final int WEI_XIN_BIND_SUCCESS = 41;
    public static final int QQ_BIND_SUCCESS = 42;
    public static final String NOT_SHOW_IMAGE_GUIDE = "img_guide_Customize";

    public static final String CHANNEL_MY_KEY = "channle_my_key";
    public static final String CHANNEL_REC_KEY = "channle_rec_key";
    public static final String ACTIVITY_ID = "activityID";

    /**
     * Each request code has its own value, 100, 101 or 103, so one result handler can tell the
     * requests apart by code.
     */
    public class REQUESTCODE {
        public static final int REQUESTCODE_REPORT = 100;
        public static final int REQUESTCODE_COMMENT_DETAIL = 101;
        public static final int REQUESTCODE_SUB_CHANNEL = 103;
    }

    public class RESULTCODE {
        public static final int RESULTCODE_REPORT_OK = 200;
        public static final int RESULTCODE_REPORT_FAIL = 201;
    }

    public class BUS {
        /**
         * Each bus code is (1 << 28) | (1 << 8) | n, since shifts bind tighter than |. With n = 1
         * that is 0x10000000 + 0x100 + 1 = 0x10000101. Codes differ only in n, so n must stay
         * below 256: n = 256 sets the same bit as 1 << 8 and gives the same code as n = 0.
         */
        public static final int BUS_ARTICLE_DETAIL_SHARE = 1 << 28 | 1 << 8 | 1;         //详情分享
        public static final int BUS_COLLECTION_REMOVE_ITEM = 1 << 28 | 1 << 8 | 0;       //收藏移除
        public static final int BUS_REFRESH_FEED_LIST = 1 << 28 | 1 << 8 | 2;            //刷新列表
        public static final int BUS_LOGIN_USER_EVENT = 1 << 28 | 1 << 8 | 3;           //登录事件
        public static final int BUS_SUBCHANNEL_FINISH = 1 << 28 | 1 << 8 | 4;            //申请频道
        public static final int BUS_SETTING_PASSWORD_SUCCESS = 1 << 28 | 1 << 8 | 5;            //设置密码成功
        public static final int BUS_LOGIN_SUCCESS_ADD_COMMENT = 1 << 28 | 1 << 8 | 6;    //登录注册添加评论
        public static final int BUS_ADD_COMMENT_WITH_ARTICLE = 1 << 28 | 1 << 8 | 7;    //新增评论
        public static final int BUS_CLASSIFY_CUSTOMIZATION_ADD_SUCCESS = 1 << 28 | 1 << 8 | 8;    //频道申请
        public static final int BUS_LOGIN_SUCCESS_REPORT = 1 << 28 | 1 << 8 | 9;    //登录事件举报
        public static final int BUS_SHARE_SUCCESS = 1 << 28 | 1 << 8 | 10;    //分享成功
        /**
         * The low part here is 16 (0x10), so this is 0x10000110, clear of the 0 to 10 used above.
         */
        public static final int BUS_ACTIVITY_RED_DOT = 1 << 28 | 1 << 8 | 16;   //显示头像小红点

    }
}
