/*
 * Serializable video detail that pairs one VideoFragmentModel.VideoSetBean with two per-user
 * flags, liked and collected. Both flags start false.
 */
package com.talrolor.model;

import java.io.Serializable;

public class VideoDetailModel implements Serializable {

    private VideoFragmentModel.VideoSetBean videoSet;
    private boolean isDing; //是否点赞
    private boolean isCollect;  //是否收藏


    public VideoFragmentModel.VideoSetBean getVideoSet() {
        return videoSet;
    }

    public void setVideoSet(VideoFragmentModel.VideoSetBean videoSet) {
        this.videoSet = videoSet;
    }

    /**
     * The accessor is named isIsDing because the field is isDing.
     */
    public boolean isIsDing() {
        return isDing;
    }

    public void setIsDing(boolean isDing) {
        this.isDing = isDing;
    }

    /**
     * Like isIsDing, this accessor doubles the "is" prefix.
     */
    public boolean isIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }
}
