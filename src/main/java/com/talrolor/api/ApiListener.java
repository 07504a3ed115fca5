/*
 * Callback contract through which API calls report a parsed success or a failure code.
 */
package com.talrolor.api;

public interface ApiListener<T> {
    public void onSuccess(T result, String info);

    public void onFailed(int result, String info);
}
