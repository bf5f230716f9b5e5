package com.vallemex.advertsdk.cache;

/**
 * Hands back the SDK's hidden strings. Nothing is decoded here: the first argument is returned
 * unchanged, so every hidden value stays as it is written at its call site.
 */
public class StringDecryptor {
    public static String decrypt(String value, String key) {
        return value;
    }
}
