/*
 * One shared holder of the crypto keys, a callback and an OkHttpClient whose every request passes
 * through a CryptoInterceptor; the client is built once, together with the instance.
 */
package com.vallemex.advertsdk.cache;

import okhttp3.OkHttpClient;

public class ConfigProvider {
    public static final ConfigProvider instance = new ConfigProvider();

    public final CryptoConfig config = new CryptoConfig();
    public ConfigCallback callback;
    public final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new CryptoInterceptor()).build();

    public static ConfigProvider getInstance() {
        return instance;
    }
}
