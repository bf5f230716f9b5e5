/*
 * Builds HttpClient instances with a prepared request: a JSON POST of any object, or a plain GET.
 */
package com.vallemex.advertsdk.cache;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestFactory {

    public static HttpClient createPostRequest(String url, Object body) {
        HttpClient client = new HttpClient();
        // MediaType here is okhttp3's, because its import shadows this package's own MediaType
        // enum.
        client.requestBuilder.url(url).post(RequestBody.create(MediaType.parse(StringDecryptor.decrypt("", "")), RemoteReporter.gson.toJson(body)));
        return client;
    }

    public static HttpClient createGetRequest(String url) {
        HttpClient client = new HttpClient();
        client.requestBuilder.url(url);
        return client;
    }
}
