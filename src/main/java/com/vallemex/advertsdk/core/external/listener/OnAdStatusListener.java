/*
 * Callbacks for an ad's lifecycle, from fetch through display and countdown to close or failure.
 */
package com.vallemex.advertsdk.core.external.listener;

public interface OnAdStatusListener {
    void onFetch();

    void onDisplaying();

    void onFinished();

    void onTerminated();

    void onSkipped();

    void onTriggered();

    void onClosed();

    void onFailed(Throwable throwable);

    void onCountdownEnd();
}
