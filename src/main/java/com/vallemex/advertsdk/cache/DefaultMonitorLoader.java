/*
 * MonitorLoader for a given ad type with a fixed report type and no content processing, since
 * processContent always returns null.
 */
package com.vallemex.advertsdk.cache;

public class DefaultMonitorLoader extends MonitorLoader {
    @Override
    public String getReportType() {
        return StringDecryptor.decrypt("", "");
    }

    public DefaultMonitorLoader(int adType) {
        super(adType);
    }

    @Override
    public String processContent(String content) {
        return null;
    }
}
