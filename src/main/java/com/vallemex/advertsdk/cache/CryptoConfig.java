/*
 * Plain holder of four key strings; ConfigProvider keeps one instance.
 */
package com.vallemex.advertsdk.cache;

public class CryptoConfig {
    public String primaryKey;
    public String secondaryKey;
    public String publicKey;
    public String signKey;
}
