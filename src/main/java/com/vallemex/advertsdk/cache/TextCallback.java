package com.vallemex.advertsdk.cache;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * An HttpCallback whose result is the response body as text.
 */
public abstract class TextCallback extends HttpCallback<String> {
    /**
     * Reads the whole body into memory as one string.
     */
    @Override
    public String parseResponse(Call call, Response response) throws IOException {
        return response.body().string();
    }
}
