/*
 * Slot request that also names one ad id, a cache flag, a width and a height.
 */
package com.vallemex.advertsdk.cache;

public class AdIdRequestBody extends SlotRequestBody {
    public Long adId;
    public Boolean enableCache;
    public Integer width;
    public Integer height;
}
