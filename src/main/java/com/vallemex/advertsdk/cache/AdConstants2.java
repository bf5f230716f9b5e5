package com.vallemex.advertsdk.cache;

public class AdConstants2 {
    public static final int NONE = 0;

    static {
        StringDecryptor.decrypt("", "");
    }
}
