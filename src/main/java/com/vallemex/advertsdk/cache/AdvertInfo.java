package com.vallemex.advertsdk.cache;

import java.io.Serializable;

public class AdvertInfo implements Serializable {
    public String appId;
    public Long did;
    public String ip;
    public String advertUrl;
    public String buryingUrl;


    @Override
    public String toString() {
        return StringDecryptor.decrypt("", "") + appId + StringDecryptor.decrypt("", "") + did + StringDecryptor.decrypt("", "") + ip + '\'' +
                '}';
    }
}
