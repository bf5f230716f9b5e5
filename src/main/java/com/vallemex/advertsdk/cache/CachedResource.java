/*
 * Serializable record of one cached resource, holding its content, an MD5 checksum and a numeric
 * type, with a toString that prints all three.
 */
package com.vallemex.advertsdk.cache;

import java.io.Serializable;

public class CachedResource implements Serializable {
    public String content;
    public String md5;
    public Integer type;

    @Override
    public String toString() {
        return StringDecryptor.decrypt("", "") + this.content + "'" + StringDecryptor.decrypt("", "") + this.md5 + "'" + StringDecryptor.decrypt("", "") + this.type + "}";
    }
}
