package com.vallemex.advertsdk.cache;

public class AdConstants {
    public static final String TAG = StringDecryptor.decrypt("", "");
    public static final int NONE = 0;

    static {
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
    }
}
