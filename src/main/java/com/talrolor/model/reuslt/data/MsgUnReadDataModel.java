/*
 * Holds two int counts, system and user, both starting at 0, plus an activity id.
 */
package com.talrolor.model.reuslt.data;

public class MsgUnReadDataModel  {
    private int system=0;
    private int user=0;
    /**
     * This field has no setter, so through this class it can only be read with getActivityId, and
     * it starts at 0.
     */
    private int activityId; // the newest activity, for the activities' red dot

    public int getActivityId() {
        return activityId;
    }

    public int getSystem() {
        return system;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }
}
