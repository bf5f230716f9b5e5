package com.vallemex.advertsdk.cache;

import com.vallemex.advertsdk.KkAdManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class HttpCallback<T> {
    public abstract T parseResponse(Call call, Response response) throws IOException;

    public abstract void onSuccess(T data);

    public void dispatchFailure(final Call call, final Exception ex) {
        KkAdManager.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(call, ex);
            }
        });
    }

    public abstract void onFailure(Call call, Exception ex);
}
