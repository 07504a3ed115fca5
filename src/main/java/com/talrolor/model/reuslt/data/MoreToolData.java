/*
 * Holds a list of tools and an int hasMore flag that starts at 0. The tools list stays null until
 * setTools runs.
 */
package com.talrolor.model.reuslt.data;

import com.talrolor.model.home.ToolModel;

import java.util.List;

public class MoreToolData {
    private int hasMore=0;
    /**
     * This field is package-private, unlike hasMore, so classes in this package can reach it
     * without the accessors.
     */
    List<ToolModel> tools=null;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }


    public List<ToolModel> getTools() {
        return tools;
    }

    public void setTools(List<ToolModel> tools) {
        this.tools = tools;
    }
}
