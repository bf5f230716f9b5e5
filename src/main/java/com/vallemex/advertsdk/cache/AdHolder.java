/*
 * Base of ad requesters: each has its own AdLoader bound to itself, a slot and a listener; the
 * bitmap cache is shared by all.
 */
package com.vallemex.advertsdk.cache;

public abstract class AdHolder<T extends AdData> implements AdRequester<T> {
    public static BitmapDiskCache bitmapCache;

    public AdSlot viewHelper;
    public AdListener listener;
    public final AdLoader loader = new AdLoader(this);
}
