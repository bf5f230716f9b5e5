/*
 * Serializable ad as received: id, sid, resource, duration and click settings in Conf, trigger
 * settings and monitor info; AdData copies its fields from it.
 */
package com.vallemex.advertsdk.cache;

import java.io.Serializable;

public class AdModel implements Serializable {
    public long id;
    public String sid;
    public CachedResource res;
    public Conf conf;
    public AdResponse triggerConf;
    public MonitorInfo monitored;

    public static class Conf implements Serializable {
        public int totalDuration;
        public int forcedDuration;
        public int clickTrigger;
    }
}
