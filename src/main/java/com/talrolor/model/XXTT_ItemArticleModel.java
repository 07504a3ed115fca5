/*
 * Models one feed item: an embedded article plus its own ids, times, counts, vote and collect
 * flags, and display extras. Beside the per-item data it keeps one static slot, shared by every
 * instance, that pairs a single item with one adapter view holder. setItemSyncData fills that
 * slot. setSyncData later updates the stored item and, for collect and comment count, its views,
 * but only when the given itemId matches. Calls to setSyncData made before the slot is filled, or
 * made with another id, change nothing.
 */
package com.talrolor.model;

import com.talrolor.xxtt.adapter.NewHomeTRecommendAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class XXTT_ItemArticleModel implements Serializable {
    public static final String ITEM_ID = "itemId";
    /**
     * Stamped with System.currentTimeMillis() only by the no-argument constructor; the
     * four-argument one leaves it 0 until setRefreshTime.
     */
    private long RefreshTime;
    private long itemId;
    private int itemType;
    private XXTT_ArticleModel article;
    private long publishTime;
    private String title;
    private String sourceIcon;
    private String source;
    private ArrayList<XXTT_UnlikeModel> rcUnlikes;
    private int line;
    private String srcLink;
    private XXTT_FeedOptimize feedOptimize;
    //大图模式
    private XXTT_SinglePicModel singlePic;
    private XXTT_TopicModel topic;
    private boolean refreshThis;
    private int commentCount;
    private int viewCount;

    public String getSourceIcon() {
        return sourceIcon;
    }

    public void setSourceIcon(String sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public boolean isRefreshThis() {
        return refreshThis;
    }

    public void setRefreshThis(boolean refreshThis) {
        this.refreshThis = refreshThis;
    }

    public XXTT_TopicModel getTopic() {
        return topic;
    }

    public void setTopic(XXTT_TopicModel topic) {
        this.topic = topic;
    }

    private boolean isZan;        //是否赞

    public boolean isZan() {
        return isZan;
    }

    /**
     * Every call adds one to zan before storing the flag, whatever the argument. For example, zan
     * 4 becomes 5, and a second call makes it 6.
     */
    public void setIsZan(boolean isZan) {
        this.zan += 1;
        this.isZan = isZan;
    }

    private boolean isCai;

    public boolean isCai() {
        return isCai;
    }

    /**
     * Same pattern as setIsZan: each call adds one to cai, then stores the flag.
     */
    public void setIsCai(boolean isCai) {
        this.cai += 1;
        this.isCai = isCai;
    }

    private boolean isCollect;

    public boolean isCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    private int zan;        //点赞次数
    private int cai;        //踩次数

    public ArrayList<XXTT_UnlikeModel> getRcUnlikes() {
        return rcUnlikes;
    }

    public void setRcUnlikes(ArrayList<XXTT_UnlikeModel> rcUnlikes) {
        this.rcUnlikes = rcUnlikes;
    }

    /**
     * Selects which field setSyncData updates and which view it then refreshes.
     */
    public enum SyncType {
        isZan,
        isCai,
        isCollect,
        commentCount
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public XXTT_ItemArticleModel() {
        this.RefreshTime = System.currentTimeMillis();
    }

    public XXTT_ItemArticleModel(XXTT_ArticleModel article, int itemType, long itemId, long publishTime) {
        this.article = article;
        this.itemType = itemType;
        this.itemId = itemId;
        this.publishTime = publishTime;
        this.line = line;
    }

    public long getRefreshTime() {
        return RefreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        RefreshTime = refreshTime;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public int getCai() {
        return cai;
    }

    public void setCai(int cai) {
        this.cai = cai;
    }

    /**
     * Static, so one slot is shared by all instances, and only the most recent setItemSyncData
     * pair is kept.
     */
    private static NewHomeTRecommendAdapter.ViewHolder SyncItemHolder;
    private static XXTT_ItemArticleModel SyncItemModel;

    /**
     * Overwrites the previous pair. Updates meant for an earlier item are then dropped, since
     * setSyncData compares only against this item's id.
     */
    public static void setItemSyncData(XXTT_ItemArticleModel item, NewHomeTRecommendAdapter.ViewHolder holder) {
        SyncItemModel = item;
        SyncItemHolder = holder;
    }

    //设置本地的同步数据
    public static <T> void setSyncData(SyncType tag, long itemId, Object object) {
        // Returns quietly unless setItemSyncData has stored both an item and a holder.
        if (SyncItemModel == null || SyncItemHolder == null) return;

        // Matches by itemId. For example, a stored item with id 42 reacts to setSyncData(tag, 42,
        // value) and ignores id 43.
        if (SyncItemModel.getItemId() == itemId) {

            switch (tag) {
                case isZan:
                    // Marks the vote through setIsZan, which also raises zan by one; object is not
                    // read and no view is changed here.
                    SyncItemModel.setIsZan(true);
                    if (SyncItemHolder.zan == null) return;
                    break;

                case isCai:
                    // As above, but through setIsCai, which raises cai by one.
                    SyncItemModel.setIsCai(true);
                    if (SyncItemHolder.cai == null) return;
                    break;

                case isCollect:
                    // object must be a Boolean: another type throws ClassCastException, and null
                    // throws NullPointerException on unboxing. The model is updated before the
                    // view check, so it changes even when the holder has no collect view.
                    SyncItemModel.setIsCollect((Boolean) object);
                    if (SyncItemHolder.collect == null) return;
                    SyncItemHolder.collect.setSelected((Boolean) object);
                    break;

                case commentCount:
                    // object must be an Integer, unboxed here; the label then shows its decimal
                    // text, so 12 becomes "12".
                    SyncItemModel.setCommentCount((Integer) object);
                    if (SyncItemHolder.comment_number == null) return;
                    SyncItemHolder.comment_number.setText(String.valueOf(object));
                    break;
            }
        }
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public XXTT_ArticleModel getArticle() {
        return article;
    }

    public void setArticle(XXTT_ArticleModel article) {
        this.article = article;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSrcLink() {
        return srcLink;
    }

    public void setSrcLink(String srcLink) {
        this.srcLink = srcLink;
    }

    public XXTT_SinglePicModel getSinglePic() {
        return singlePic;
    }

    public void setSinglePic(XXTT_SinglePicModel singlePic) {
        this.singlePic = singlePic;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public XXTT_FeedOptimize getFeedOptimize() {
        return feedOptimize;
    }

    public void setFeedOptimize(XXTT_FeedOptimize feedOptimize) {
        this.feedOptimize = feedOptimize;
    }
}
