package com.vallemex.advertsdk.cache;

public class AdConstants {
    public static final String TAG = StringDecryptor.decrypt("", "");

    static {
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
    }
}
