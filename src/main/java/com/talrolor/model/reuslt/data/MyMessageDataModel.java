/*
 * Has the same hasMore flag and message list as MyMessageData, but without hasZan. hasMore starts
 * at 0, and the list stays null until set.
 */
package com.talrolor.model.reuslt.data;

import com.talrolor.model.my.MyMessageModel;

import java.util.List;

public class MyMessageDataModel  {

    private int hasMore=0;
    private List<MyMessageModel> messages;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<MyMessageModel> getMessages() {
        return messages;
    }

    public void setMessages(List<MyMessageModel> messages) {
        this.messages = messages;
    }

}
