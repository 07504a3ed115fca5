package com.talrolor.model;

import java.io.Serializable;
import java.util.List;

/**
 * An article row of the older home list. displayType 0 picks the layout from the pictures and the
 * medium/big flags; id -2 marks the "record" row.
 */
public class ArticleModel implements Serializable {
    private int id;
    private String title;
    private String writer;
    private int viewCount;
    private String createTime;
    private int displayType;
    private String displayTypeDesc;
    private List<String> pictures;
    private boolean isMedium;
    private boolean isBig;

    public int getId() { return id; }

    public String getTitle() { return title; }

    public String getWriter() { return writer; }

    public int getViewCount() { return viewCount; }

    public String getCreateTime() { return createTime; }

    public int getDisplayType() { return displayType; }

    public String getDisplayTypeDesc() { return displayTypeDesc; }

    public List<String> getPictures() { return pictures; }

    public boolean isMedium() { return isMedium; }

    public boolean isBig() { return isBig; }
}
