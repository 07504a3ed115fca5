// Stand-in for the private Baijiahulian network SDK: a failed request (HTTP status, or -1 when no response came).
package com.baijiahulian.common.network;

public class NetResponseError {
    private final int httpCode;
    private final String message;

    public NetResponseError(int httpCode, String message) {
        this.httpCode = httpCode;
        this.message = message;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "NetResponseError{" + httpCode + ", " + message + "}";
    }
}
