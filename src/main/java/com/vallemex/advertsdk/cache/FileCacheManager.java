/*
 * Process-wide cache of downloaded files. download() derives a key from the URL, names the target
 * file in the cache folder with it, records the task in entries and runs it on the shared pool. On
 * failure the task calls back into handleFailure, which forgets the entry and delivers the failure
 * callback through KkAdManager's mainHandler rather than on the download thread.
 */
package com.vallemex.advertsdk.cache;

import com.vallemex.advertsdk.KkAdManager;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads files into the SDK's cache folder; each download is verified by its md5 before use.
 */
public class FileCacheManager {
    public static FileCacheManager instance;

    /**
     * Keyed by cacheKey; a second download of the same key replaces the entry, but both tasks
     * still run. It is concurrent because worker threads remove entries while callers add them.
     */
    public final Map<String, DownloadTask> entries = new ConcurrentHashMap<>();
    public final File directory;

    public FileCacheManager(File directory) {
        this.directory = directory;
    }

    public static synchronized FileCacheManager getInstance() {
        if (instance == null) {
            instance = new FileCacheManager(new File(StorageDirs.getCacheRoot(AppContext.getContext())));
        }
        return instance;
    }

    public void download(String url, String md5, DownloadCallback callback) {
        String cacheKey = CommonUtils.digest(url);
        DownloadTask task = new DownloadTask(this, url, new File(directory, cacheKey), md5, cacheKey, callback);
        entries.put(cacheKey, task);
        ThreadPool.instance.executor.execute(task);
    }

    public static void log(FileCacheManager manager, String message) {
        DebugLogger.debug(message);
    }

    public static void post(FileCacheManager manager, Runnable runnable) {
        KkAdManager.getInstance().mainHandler.post(runnable);
    }

    public void handleFailure(DownloadTask task) {
        entries.remove(task.cacheKey);
        post(this, new FailureRunnable(this, task.callback));
    }
}
