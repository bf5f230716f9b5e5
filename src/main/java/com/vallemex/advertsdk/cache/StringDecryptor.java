package com.vallemex.advertsdk.cache;

/** Hands back the SDK's strings. */
public class StringDecryptor {
    /**
     * Returns value unchanged; key is not used.
     */
    public static String decrypt(String value, String key) {
        return value;
    }
}
