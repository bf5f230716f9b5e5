/*
 * One shared instance owns a single-thread executor, so the tasks submitted to it run one at a
 * time, in submission order.
 */
package com.vallemex.advertsdk.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The event logger's own single thread. */
public class AppServices {
    public static final AppServices taskExecutor = new AppServices();

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
}
