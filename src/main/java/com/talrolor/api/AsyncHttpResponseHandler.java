/*
 * Handler that receives a raw HTTP status, headers and body when a request succeeds or fails.
 */
package com.talrolor.api;

import org.apache.http.Header;

public interface AsyncHttpResponseHandler {
    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);
    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
