package com.vallemex.advertsdk.cache;

public class DefaultConfigStrategy extends AdLoader2 {
    @Override
    public String getReportType() {
        return StringDecryptor.decrypt("", "");
    }

    public DefaultConfigStrategy(int i) {
        super(i);
    }

    @Override
    public String processContent(String str) {
        return null;
    }
}
