/*
 * Starts a monitor request chain: type 1 selects AdParamsLoader and any other type
 * DefaultMonitorLoader, each given the items and sid as posId.
 */
package com.vallemex.advertsdk.cache;

public class MonitorTask implements Runnable {
    public final MonitorInfo info;
    public final String sid;

    public MonitorTask(MonitorInfo info, String sid) {
        this.info = info;
        this.sid = sid;
    }

    @Override
    public void run() {
        MonitorLoader loader = info.type == 1 ? new AdParamsLoader(info.type) : new DefaultMonitorLoader(info.type);
        loader.items = info.list;
        loader.posId = sid;
        loader.requestNext();
    }
}
