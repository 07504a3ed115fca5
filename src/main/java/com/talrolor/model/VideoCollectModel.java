/*
 * Serializable wrapper around a list of VideoFragmentModel.VideoSetBean entries, which stays null
 * until setVideos is called.
 */
package com.talrolor.model;

import java.io.Serializable;
import java.util.List;

public class VideoCollectModel implements Serializable {

    /**
     * Package-private, so other classes in this package can also read it directly.
     */
    List<VideoFragmentModel.VideoSetBean> videos;

    public List<VideoFragmentModel.VideoSetBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoFragmentModel.VideoSetBean> videos) {
        this.videos = videos;
    }
}
