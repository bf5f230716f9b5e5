package com.vallemex.advertsdk.cache;

import com.vallemex.advertsdk.core.external.AppResp;

import java.io.Serializable;

public class AdResponse implements Serializable {

    public Integer type;
    public String content;
    public AppResp appInfo;

    @Override
    public String toString() {
        return StringDecryptor.decrypt("", "")
                + content + '\''
                + StringDecryptor.decrypt("", "")
                + type
                + StringDecryptor.decrypt("", "")
                + appInfo
                + '}';
    }
}
