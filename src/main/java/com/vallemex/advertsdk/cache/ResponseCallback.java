package com.vallemex.advertsdk.cache;

import com.vallemex.advertsdk.KkAdManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ResponseCallback implements Callback {

    public final HttpRequestBuilder listener;

    public ResponseCallback(HttpRequestBuilder listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        // 请求失败或遇到任何异常
        DebugLogger.debug(exception.toString());
        HttpCallback callback = listener.callback;
        if (callback != null) {
            callback.dispatchFailure(call, exception);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response != null) {
            if (response.isSuccessful()) {
                HttpCallback callback = listener.callback;
                if (callback != null) {
                    Object data;
                    try {
                        data = callback.parseResponse(call, response);
                    } catch (Exception e) {
                        callback.dispatchFailure(call, e);
                        return;
                    }
                    KkAdManager.getInstance().mainHandler.post(new SuccessRunnable(callback, data));
                    return;
                } else {
                    response.close();
                    return;
                }
            }
            Exception e2 = new Exception(StringDecryptor.decrypt("", "") + response.code());
            HttpCallback callback = listener.callback;
            if (callback != null) {
                callback.dispatchFailure(call, e2);
                if (response.body() != null) {
                    response.body().close();
                    return;
                }
                return;
            }
            response.close();
            return;
        }
        HttpCallback callback = listener.callback;
        if (callback != null) {
            callback.dispatchFailure(call, new Exception(StringDecryptor.decrypt("", "")));
        }
    }
}
