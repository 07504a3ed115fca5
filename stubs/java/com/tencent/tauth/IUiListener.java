// Stand-in for the Tencent QQ connect SDK: result callback of login and user-info calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
