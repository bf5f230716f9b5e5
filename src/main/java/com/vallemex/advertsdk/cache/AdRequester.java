package com.vallemex.advertsdk.cache;

import androidx.annotation.WorkerThread;

import java.io.IOException;

public interface AdRequester<T extends AdData> {
    @WorkerThread
    T load(AdModel request, AdListener<AdData> listener) throws IOException;
}
