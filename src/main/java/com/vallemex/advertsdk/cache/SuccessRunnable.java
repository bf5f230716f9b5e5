/*
 * Packages an HttpCallback and its result so onSuccess can run later, for example when posted to a
 * handler.
 */
package com.vallemex.advertsdk.cache;

public class SuccessRunnable implements Runnable {
    public final HttpCallback callback;
    public final Object data;

    public SuccessRunnable(HttpCallback callback, Object data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.onSuccess(data);
    }
}
