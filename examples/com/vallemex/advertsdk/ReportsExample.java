package com.vallemex.advertsdk;

import static java.util.concurrent.TimeUnit.SECONDS;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.vallemex.advertsdk.cache.AdData;
import com.vallemex.advertsdk.cache.AdImpressionTask;
import com.vallemex.advertsdk.cache.AdItem;
import com.vallemex.advertsdk.cache.AdLogger;
import com.vallemex.advertsdk.cache.AdModel;
import com.vallemex.advertsdk.cache.AdRecord;
import com.vallemex.advertsdk.cache.AdSdkManager;
import com.vallemex.advertsdk.cache.BitmapDiskCache;
import com.vallemex.advertsdk.cache.CrashHandler;
import com.vallemex.advertsdk.cache.LogWriter;
import com.vallemex.advertsdk.cache.MonitorInfo;
import com.vallemex.advertsdk.cache.PendingLogUploader;
import com.vallemex.advertsdk.cache.StorageDirs;
import com.vallemex.advertsdk.cache.ThreadPool;
import com.vallemex.advertsdk.cache.UrlConfig;
import com.vallemex.advertsdk.core.external.listener.SdkInitListener;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.SdkHost;

/**
 * Issue 7: event reports, crash logs, monitor requests and the bitmap cache, run as the host app
 * would, against the ad-server stand-in. Prints what came back and where each job stopped. Run it with
 * mvn -q test -Dtest=ReportsExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReportsExample {
    private final List<String> uncaught = new CopyOnWriteArrayList<>();
    private SdkHost host;

    private SdkHost host() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(null);
        host = new SdkHost(Activity.class);
        UrlConfig.setDataUrl(host.server.url());
        return host;
    }

    @After
    public void stop() {
        if (host != null) host.server.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void a_events() throws Exception {
        host();
        say("== events; UrlConfig.setDataUrl(stand-in) -> getDataUrl() " + UrlConfig.getDataUrl());
        watchCrashes();
        AdModel model = model(7, 1);
        say("-- AdLogger.logSimple(\"k1\", \"v1\", \"e1\")");
        AdLogger.logSimple("k1", "v1", "e1");
        settle();
        say("-- AdLogger.logWithError(3, model sid " + model.sid + ", \"msg\", RuntimeException)");
        AdLogger.logWithError(3, model, "msg", new RuntimeException("boom"));
        settle();
        say("-- AdLogger.logWithError(0, null, null, null) (null model/message: checked)");
        AdLogger.logWithError(0, null, null, null);
        settle();
        say("-- AdLogger.logAsync(\"k2\", \"v2\", \"a\", \"b\", \"c\")");
        AdLogger.logAsync("k2", "v2", "a", "b", "c");
        settle();
        say("-- a task failing on ThreadPool: its handler logs through logAsync once more");
        String printed = capturingErr(() -> {
            ThreadPool.instance.executor.execute(() -> {
                throw new IllegalStateException("pool task failed");
            });
            settle();
        });
        say("  ThreadPool's handler printed: " + printed.split("\n")[0]);
        SdkHost.await(() -> false, 2000);
        say("  logger runs that failed: " + uncaught.size() + " (one per event; none more after 2 s)");
        say("-- AdLogger.saveLocalEvent (the step after AppState that PendingLogUploader takes): AdReportCache batches 5 s");
        AdLogger.saveLocalEvent(host.activity, "k3", "v3", "x", "y", "z", 1L);
        settle();
        ShadowLooper.idleMainLooper(6, SECONDS);
        settle();
        say("  failures so far: " + uncaught.size() + "; stand-in saw " + host.server.requests);
        say("-- UrlConfig.setDataUrl(null) -> getDataUrl() \"" + setNullDataUrl() + "\"");
    }

    private String setNullDataUrl() {
        UrlConfig.setDataUrl(null);
        return UrlConfig.getDataUrl();
    }

    @Test
    public void b_crashHandler() throws Exception {
        host();
        List<String> previous = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(t.getName() + ": " + e));
        AdSdkManager.INSTANCE.init(host.activity, "crash-key", quiet());
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        say("== crash logs; after init the default handler is " + installed.getClass().getSimpleName());
        SdkHost.await(() -> !host.server.requests.isEmpty(), 3000);
        SdkHost.await(() -> false, 500);
        File base = new File(StorageDirs.getBaseDir(host.activity));
        String[] before = list(base);
        ShadowLog.clear();
        say("-- a worker thread throws");
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker crash");
        }, "host-worker");
        worker.start();
        worker.join();
        say("  previous handler got " + previous + "; crash-log folder " + base + " before " + Arrays.toString(before) + " after " + Arrays.toString(list(base)));
        printLogs("CrashHandler");
        ShadowLog.clear();
        say("-- the main thread throws (the runtime hands it to the default handler)");
        installed.uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("main crash"));
        say("  previous handler got " + previous + "; folder after " + Arrays.toString(list(base)));
        printLogs("CrashHandler");
        say("  AppState.getElapsedTime(), CrashHandler.java:25's first call, throws " + stopOf(() -> com.vallemex.advertsdk.cache.AppState.getElapsedTime()));
        say("-- init once more (InitRetryRunnable does this after a failure)");
        AdSdkManager.INSTANCE.init(host.activity, "crash-key", quiet());
        CrashHandler crashHandler = CrashHandler.SingletonHolder.INSTANCE;
        say("  CrashHandler's previous handler is now CrashHandler itself: " + (crashHandler.defaultHandler == crashHandler));
        previous.clear();
        long t0 = System.currentTimeMillis();
        String end = stopOf(() -> crashHandler.uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("main crash 2")));
        say("  a main-thread crash now: " + end.split(" at ")[0] + " after " + (System.currentTimeMillis() - t0) + " ms; previous handler got " + previous);
    }

    @Test
    public void c_pendingLogUploader() throws Exception {
        host();
        watchCrashes();
        File base = new File(StorageDirs.getBaseDir(host.activity));
        base.mkdirs();
        File crash = new File(base, "crash-1");
        Files.write(crash.toPath(), "time=12345\nthread=main\njava.lang.IllegalStateException: boom".getBytes(StandardCharsets.UTF_8));
        File empty = new File(base, "crash-empty");
        empty.createNewFile();
        say("== PendingLogUploader over StorageDirs.getBaseDir + \"\" = " + base + " holding " + Arrays.toString(list(base)));
        say("  crash-1 holds " + crash.length() + " chars: " + new String(Files.readAllBytes(crash.toPath()), StandardCharsets.UTF_8).replace("\n", " | ")
                + "; crash-empty holds nothing (an empty log: the code checks for it)");
        ShadowLog.clear();
        new PendingLogUploader(LogWriter.getInstance()).run();
        settle();
        say("  after run: folder holds " + Arrays.toString(list(base)) + "; logger runs that failed " + uncaught.size());
        say("  AppState.getElapsedTime(), PendingLogUploader.java:33 after reading and deleting a file, throws " + stopOf(() -> com.vallemex.advertsdk.cache.AppState.getElapsedTime()));
        say("-- again over the now empty folder");
        new PendingLogUploader(LogWriter.getInstance()).run();
        settle();
        say("  logger runs that failed " + uncaught.size());
    }

    @Test
    public void d_impression() throws Exception {
        for (int type : new int[] {1, 0}) {
            host();
            watchCrashes();
            AdData ad = new AdData(model(3, type));
            ad.adStatus = new AdRecord();
            say("== AdImpressionTask for ad " + ad.id + " (" + ad.adModel.sid + "), monitor type " + type + ": "
                    + ad.adModel.monitored.list.get(0).content + ", " + ad.adModel.monitored.list.get(1).content);
            String trace = capturingErr(() -> {
                new AdImpressionTask(ad).run();
                SdkHost.await(() -> uncaught.size() >= 1 && !host.server.requests.isEmpty(), 3000);
                SdkHost.await(() -> false, 800);
            });
            for (String r : host.server.requests) say("  stand-in saw: " + r);
            for (String line : trace.split("\n")) {
                if (line.contains("AdParamsLoader") || line.startsWith("java.lang") || line.startsWith("Caused by")) say("  ThreadPool handler printed: " + line.trim());
            }
        }
        host();
        say("== AdImpressionTask(null).run() (null ad: checked)");
        new AdImpressionTask(null).run();
        SdkHost.await(() -> false, 500);
        say("  stand-in saw " + host.server.requests);
    }

    @Test
    public void e_bitmapCache() throws Exception {
        host();
        BitmapDiskCache cache = new BitmapDiskCache(host.activity);
        say("== BitmapDiskCache in " + cache.diskLruCache.directory);
        for (String url : new String[] {host.server.url() + "/a.png", host.server.url() + "/b.png"}) {
            Bitmap bitmap = Bitmap.createBitmap(url.endsWith("a.png") ? 64 : 32, 36, Bitmap.Config.ARGB_8888);
            cache.putBitmap(url, bitmap);
            Bitmap read = cache.getBitmap(url);
            say("  putBitmap/getBitmap " + url + " -> " + read.getWidth() + "x" + read.getHeight());
        }
        say("  getBitmap(never put) -> " + cache.getBitmap(host.server.url() + "/missing.png"));
        Bitmap reread = new BitmapDiskCache(host.activity).getBitmap(host.server.url() + "/a.png");
        say("  new BitmapDiskCache on the same folder (journal read back): a.png -> " + reread.getWidth() + "x" + reread.getHeight());
        int mb = 1024 * 1024;
        cache.put("one", new byte[12 * mb]);
        cache.put("two", new byte[12 * mb]);
        cache.getStream("one").close();
        cache.put("three", new byte[12 * mb]);
        say("  put 12 MB one, two; read one; put 12 MB three (bound 30 MB): one " + size(cache.getStream("one"))
                + ", two " + size(cache.getStream("two")) + ", three " + size(cache.getStream("three")));
        BitmapDiskCache reopened = new BitmapDiskCache(host.activity);
        say("  reopened: one " + size(reopened.getStream("one")) + ", two " + size(reopened.getStream("two")));
    }

    private AdModel model(long id, int monitorType) {
        AdModel model = new AdModel();
        model.id = id;
        model.sid = "slot-" + id;
        model.conf = new AdModel.Conf();
        model.conf.totalDuration = 5;
        model.monitored = new MonitorInfo();
        model.monitored.type = monitorType;
        model.monitored.list = new ArrayList<>();
        for (String path : new String[] {"/monitor?a=1", "/monitor?b=2"}) {
            AdItem item = new AdItem();
            item.content = (host == null ? "http://127.0.0.1" : host.server.url()) + path;
            item.sync = path.contains("a=1");
            model.monitored.list.add(item);
        }
        return model;
    }

    private static SdkInitListener quiet() {
        return new SdkInitListener() {
            @Override public void onInitSuccess() { say("listener: onInitSuccess"); }
            @Override public void onInitFailed(Exception e) { say("listener: onInitFailed(" + e + ")"); }
        };
    }

    /** Host-side: records what reaches the default handler, then hands it to the one that was there. */
    private void watchCrashes() {
        Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            uncaught.add(t.getName() + " " + e);
            say("  uncaught on " + InitExample.describe(t, e, ""));
            if (next != null) next.uncaughtException(t, e);
        });
    }

    interface Job {
        void run() throws Exception;
    }

    /** Runs job while keeping what the SDK prints on System.err (ThreadPool's handler prints there). */
    private static String capturingErr(Job job) throws Exception {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream oldErr = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            job.run();
        } finally {
            System.setErr(oldErr);
        }
        return err.toString(StandardCharsets.UTF_8);
    }

    private static void settle() throws InterruptedException {
        SdkHost.await(() -> false, 400);
    }

    private static void printLogs(String tag) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag != null && item.tag.startsWith(tag)) say("  " + tag + "'s own log (file, line, method, message): " + item.msg.split("\n")[0]);
        }
    }

    private static String stopOf(Runnable r) {
        try {
            r.run();
            return "returned";
        } catch (Throwable e) {
            return e.toString().split("\n")[0];
        }
    }

    private static String[] list(File dir) {
        String[] names = dir.list();
        if (names == null) return new String[0];
        Arrays.sort(names);
        return names;
    }

    private static String size(InputStream in) throws java.io.IOException {
        if (in == null) return "evicted";
        long n = 0;
        byte[] buf = new byte[1 << 16];
        for (int r; (r = in.read(buf)) != -1; ) n += r;
        in.close();
        return (n / (1024 * 1024)) + " MB";
    }

    static void say(String line) {
        System.out.println(line);
    }
}
