package com.vallemex.advertsdk.cache;

public class AdConstants {
    public static final String TAG = StringDecoder.decode("", "");

    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }
}
