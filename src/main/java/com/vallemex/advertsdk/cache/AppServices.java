package com.vallemex.advertsdk.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The event logger's own single thread. Its threads keep the default uncaught handler: ThreadPool's
 * handler logs through AdLogger again, so a failing event would start the next one forever.
 */
public class AppServices {
    public static final AppServices taskExecutor = new AppServices();

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
}
