package com.vallemex.advertsdk.cache;

import android.util.LruCache;

public class LruStringCache {

    public static final LruStringCache instance = new LruStringCache();
    public final LruCache<String, String> cache = new LruCache<>(10);
}
