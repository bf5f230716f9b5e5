package com.vallemex.advertsdk.cache;

public class FailureNotifier implements Runnable {

    public final AdLoader task;
    public final Exception error;

    public FailureNotifier(AdLoader task, Exception error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        AdLoadListener listener = this.task.loader;
        Exception error = this.error;
        AdLoadCallback callback = ((AdLoadListenerImpl) listener).callback;
        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
