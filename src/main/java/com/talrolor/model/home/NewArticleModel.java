/*
 * Gson model of a feed article. The four-argument constructor builds a local entry and derives
 * mode, pictures and modePictures from the one picture given.
 */
package com.talrolor.model.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An article of the feeds. mode 0 = text only, otherwise a row with pictures[0].
 */
public class NewArticleModel implements Serializable {
    private int id;
    private String title;
    private String summary;
    private String source;
    private int mode;
    private List<String> pictures;
    private String displayTag;
    private long publishTime;
    private long createTime;
    private int viewCount;
    /**
     * Set to the picture by the local constructor; for parsed objects it comes from the JSON.
     */
    private String modePictures;
    private String sharePic;
    private int channelId;

    /**
     * Leaves pictures null; only the four-argument constructor creates an empty list.
     */
    public NewArticleModel() {
    }

    /**
     * A locally kept (guest) collection entry; a picture makes it a one-picture row.
     */
    public NewArticleModel(int id, String picture, String title, String source) {
        this.id = id;
        this.title = title;
        this.source = source;
        // pictures is never null after this constructor.
        this.pictures = new ArrayList<String>();
        // A null or "" picture leaves mode 0, an empty pictures list and a null modePictures. With
        // "a.jpg", mode becomes 1, pictures becomes [a.jpg] and modePictures becomes "a.jpg".
        if (picture != null && picture.length() > 0) {
            this.mode = 1;
            this.pictures.add(picture);
            this.modePictures = picture;
        }
    }

    public int getId() { return id; }

    public String getTitle() { return title; }

    public String getSummary() { return summary; }

    public String getSource() { return source; }

    public int getMode() { return mode; }

    public List<String> getPictures() { return pictures; }

    public String getDisplayTag() { return displayTag; }

    public long getPublishTime() { return publishTime; }

    public long getCreateTime() { return createTime; }

    public int getViewCount() { return viewCount; }

    public String getModePictures() { return modePictures; }

    public String getSharePic() { return sharePic; }

    public int getChannelId() { return channelId; }
}
