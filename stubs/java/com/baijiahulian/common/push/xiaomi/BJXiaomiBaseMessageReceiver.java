// Stand-in for the private Baijiahulian push SDK: base of the app's Xiaomi push receiver; Xiaomi events come on its own action.
package com.baijiahulian.common.push.xiaomi;

import com.baijiahulian.common.push.receiver.BJPushReceiver;

public abstract class BJXiaomiBaseMessageReceiver extends BJPushReceiver {
    public static final String ACTION = "com.baijiahulian.common.push.action.XIAOMI_RECEIVE";

    public BJXiaomiBaseMessageReceiver() {
        super();
    }
}
