// Stand-in for the private Baijiahulian network SDK: handle of a running request; after cancel() no callback is made.
package com.baijiahulian.common.network;

import okhttp3.Call;

public class RequestCall {
    private final Call call;
    private volatile boolean canceled;

    RequestCall(Call call) {
        this.call = call;
    }

    public void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }
}
