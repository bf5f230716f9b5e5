/*
 * Reports whether SDK initialization succeeded or failed with an exception.
 */
package com.vallemex.advertsdk.core.external.listener;

public interface SdkInitListener {
    void onInitSuccess();

    void onInitFailed(Exception exception);
}
