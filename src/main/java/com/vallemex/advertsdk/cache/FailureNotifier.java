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
        AdRequester listener = this.task.loader;
        AdListener callback = ((AdHolder) listener).listener;
        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
