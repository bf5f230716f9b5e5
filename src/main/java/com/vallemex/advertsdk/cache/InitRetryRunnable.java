/*
 * Re-runs the ad manager's init with the context, app id and listener saved in the init callback.
 */
package com.vallemex.advertsdk.cache;

public class InitRetryRunnable implements Runnable {
    public final InitCallback callback;

    public InitRetryRunnable(InitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.adManager.init(callback.context, callback.appId, callback.listener);
    }
}
