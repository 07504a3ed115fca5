/*
 * Holds one page of activity entries together with an int hasMore flag that starts at 0. Both
 * fields are read and written directly through their getters and setters, with no checks.
 */
package com.talrolor.model.reuslt.data;

import com.talrolor.model.my.ActiivtyModel;

import java.util.List;

/**
 * Description:活动
 */

public class ActivityDataModel {

    private int hasMore = 0;
    private List<ActiivtyModel> activities;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<ActiivtyModel> getActivities() {
        return activities;
    }

    public void setActivities(List<ActiivtyModel> activities) {
        this.activities = activities;
    }

}
