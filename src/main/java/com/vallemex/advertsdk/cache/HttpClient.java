package com.vallemex.advertsdk.cache;

import com.vallemex.advertsdk.KkAdManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {
    public static final String headerName = StringDecryptor.decrypt("", "");
    public static final String extraHeaderName = StringDecryptor.decrypt("", "");

    public Request.Builder requestBuilder = new Request.Builder();

    public HttpClient addDefaultHeader() {
        requestBuilder.addHeader(headerName, StringDecryptor.decrypt("", ""));
        return this;
    }

    public HttpClient build() {
        return this;
    }

    public HttpClient newCall() {
        return this;
    }

    public void enqueue(HttpCallback<?> callback) {
        ConfigProvider.getInstance().client.newCall(requestBuilder.build()).enqueue(new ResponseCallback(callback));
    }

    public HttpClient addExtraHeader() {
        requestBuilder.addHeader(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""));
        return this;
    }

    /**
     * HTTP请求回调类
     */
    public static class ResponseCallback implements Callback {
        public final HttpCallback<?> callback;

        public ResponseCallback(HttpCallback<?> callback) {
            this.callback = callback;
        }

        /**
         * 接口请求失败回调
         */
        @Override
        public void onFailure(Call call, IOException exception) {
            DebugLogger.debug(exception.toString());
            if (callback != null) {
                callback.dispatchFailure(call, exception);
            }
        }

        /***
         * 接口响应回调
         */
        @Override
        public void onResponse(Call call, Response response) {
            if (response.isSuccessful()) {
                // 请求成功,统一处理服务器执行结果.
                if (callback != null) {
                    Object data;
                    try {
                        data = callback.parseResponse(call, response);
                    } catch (Exception error) {
                        // 同样需要处理异常
                        callback.dispatchFailure(call, error);
                        return;
                    }

                    KkAdManager.getInstance().mainHandler.post(new SuccessRunnable(callback, data));
                }
            } else {
                // 服务器错误
                Exception exception = new Exception(StringDecryptor.decrypt("", "") + response.code());
                if (callback != null) {
                    // 回调
                    callback.dispatchFailure(call, exception);

                    // release Response
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        }
    }
}
