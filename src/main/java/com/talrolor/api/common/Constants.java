package com.talrolor.api.common;

/**
 * Web pages of the site: the agreement, the product brief and the share pages (+ id).
 */
public class Constants {
    public static final String AGREEMENT = "http://www.site-pages.example/agreement";
    public static final String BRIEF = "http://www.site-pages.example/brief";
    public static final String ARTICLE_SHARE = "http://www.site-pages.example/share/article?articleId=";
    public static final String VIDEO_SHARE = "http://www.site-pages.example/share/video?videoSetId=";
    public static final String TOPIC_SHARE = "http://www.site-pages.example/share/topic?topicId=";
    public static final String SINGLE_PIC_SHARE = "http://www.site-pages.example/share/pic?itemId=";
    public static final String REDENV_WECHAT_SHARE = "http://www.site-pages.example/invite?userId=";
}
