/*
 * Callback that receives the throwable when an operation fails.
 */
package com.vallemex.advertsdk.cache;

public interface ErrorCallback {
    void onError(Throwable e);
}
