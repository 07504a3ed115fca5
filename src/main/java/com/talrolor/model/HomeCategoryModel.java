/*
 * Serializable home-page column with public string fields for ID, name and URL, plus a visibility
 * flag that defaults to true.
 */
package com.talrolor.model;

import java.io.Serializable;

/**
 * 首页每个栏目的对应的实体类
 */
public class HomeCategoryModel implements Serializable {


    public String channel_id; //栏目ID
    public String name; //栏目名称
    public String url; //栏目URL
    public boolean visible = true;//是否可见

    /**
     * Leaves all three strings null.
     */
    public HomeCategoryModel(){}


    public HomeCategoryModel(String name) {
        this.name = name;
    }
}
