package com.vallemex.advertsdk.cache;

import java.io.Serializable;
import java.util.List;

public class MonitorInfo implements Serializable {
    /** 1: the monitor URLs carry device macros to fill in; otherwise they are not requested. */
    public int type;
    /**
     * Requests are sent one after another by MonitorLoader, starting at index 0.
     */
    public List<AdItem> list;
}
