package com.vallemex.advertsdk.cache;

public class FailureRunnable implements Runnable {
    public final DownloadCallback target;

    public FailureRunnable(FileCacheManager cacheManager, DownloadCallback target) {
        this.target = target;
    }

    @Override
    public void run() {
        // The error and its message are built but not delivered.
        new RuntimeException(StringDecryptor.decrypt("", ""));
        StringDecryptor.decrypt("", "");
    }
}
