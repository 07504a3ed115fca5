// Stand-in for the ShareSDK WeChat message classes: a WeChat message and its media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;

    @Override
    public String toString() {
        return "WXMediaMessage{" + mediaObject + "}";
    }
}
