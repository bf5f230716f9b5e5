package com.vallemex.advertsdk.cache;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpRequestBuilder {
    public Request request;
    public Request.Builder requestBuilder;
    public String method;
    public String url;
    public Map<String, String> params;
    public Map<String, String> headers;
    public HttpCallback callback;

    public HttpRequestBuilder(String method, String url, String filePartName,
                              File file, List<File> dirs, String dir,
                              Map<String, File> labeledFiles, String contentType,
                              Map<String, String> params,
                              Map<String, String> headers, byte[] fileData, HttpCallback callback) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
        buildRequest();
    }

    public final void buildRequest() {
        requestBuilder = new Request.Builder();
        if (method.equals(StringDecryptor.decrypt("", ""))) {
            StringBuilder urlBuilder = new StringBuilder(url);
            if (null != params) {
                urlBuilder.append(StringDecryptor.decrypt("", ""));
                for (String key : params.keySet()) {
                    urlBuilder.append(key).append(StringDecryptor.decrypt("", "")).append(Uri.encode(params.get(key))).append(StringDecryptor.decrypt("", ""));
                }
                url = urlBuilder.substring(0, urlBuilder.length() - 1);
                DebugLogger.debug(StringDecryptor.decrypt("", "") + url);
            }
        } else if (method.equals(StringDecryptor.decrypt("", ""))) {
            requestBuilder.post(buildBody());
        } else if (method.equals(StringDecryptor.decrypt("", ""))) {
            requestBuilder.put(buildBody());
        } else if (method.equals(StringDecryptor.decrypt("", ""))) {
            requestBuilder.delete(buildBody());
        }
        requestBuilder.url(url);

        if (null != headers) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        request = requestBuilder.build();
    }

    public final RequestBody buildBody() {
        String postContent = null;
        if (!TextUtils.isEmpty(postContent)) {
            return RequestBody.create(MediaType.parse(StringDecryptor.decrypt("", "")), postContent);
        } else {
            FormBody.Builder formBody = new FormBody.Builder();
            if (params != null) {
                for (String key : params.keySet()) {
                    formBody.add(key, params.get(key));
                }
            }
            return formBody.build();
        }
    }
}
