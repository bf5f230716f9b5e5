/*
 * Runnable that hands one loaded ad to the listener of the AdHolder behind task.loader; when that
 * listener is null, the ad is dropped.
 */
package com.vallemex.advertsdk.cache;

public class AdDispatchTask implements Runnable {
    public final AdLoader task;
    public final AdData ad;

    public AdDispatchTask(AdLoader task, AdData ad) {
        this.task = task;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdListener listener = ((AdHolder) task.loader).listener;
        if (listener != null) {
            listener.onSuccess(ad);
        }
    }
}
