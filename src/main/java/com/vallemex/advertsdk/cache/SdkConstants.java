package com.vallemex.advertsdk.cache;

/**
 * SDK 版本号
 */
public final class SdkConstants {

    /**
     * 版本号
     */
    public static final Integer versionCode = 10030007;
}
