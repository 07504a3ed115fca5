// Stand-in for the private Baijiahulian push SDK: one message handed to the app's push receiver.
package com.baijiahulian.common.push;

public class BJPushMessage {
    public enum MessageType { PassThrough, NotificationMessageArrived, NotificationClick }

    public BJPlatformType platform;
    public String message;
    public MessageType type;

    @Override
    public String toString() {
        return "BJPushMessage{" + platform + ", " + type + ", " + message + "}";
    }
}
