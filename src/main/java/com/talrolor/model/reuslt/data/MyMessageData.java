/*
 * Holds a list of messages with two int flags, hasMore and hasZan, each starting at 0. The
 * accessors read and write these fields directly, and the list is null until setMessages runs.
 */
package com.talrolor.model.reuslt.data;

import com.talrolor.model.my.MyMessageModel;

import java.util.List;

public class MyMessageData {

    private int hasMore = 0;
    private int hasZan = 0;
    private List<MyMessageModel> messages;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public int getHasZan() {
        return hasZan;
    }

    public void setHasZan(int hasZan) {
        this.hasZan = hasZan;
    }

    public List<MyMessageModel> getMessages() {
        return messages;
    }

    public void setMessages(List<MyMessageModel> messages) {
        this.messages = messages;
    }

}
