// Stand-in for the ShareSDK WeChat message classes: app-extend media, carrying extInfo.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;

    @Override
    public String toString() {
        return "WXAppExtendObject{" + extInfo + "}";
    }
}
