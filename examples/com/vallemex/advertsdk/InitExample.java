package com.vallemex.advertsdk;

import static java.util.concurrent.TimeUnit.SECONDS;

import android.app.Activity;
import android.view.KeyEvent;

import com.vallemex.advertsdk.cache.AdSdkManager;
import com.vallemex.advertsdk.cache.AppServices;
import com.vallemex.advertsdk.cache.ConfigProvider;
import com.vallemex.advertsdk.cache.PrefsStore;
import com.vallemex.advertsdk.cache.UrlConfig;
import com.vallemex.advertsdk.core.external.listener.SdkInitListener;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.internal.Internal;
import testsupport.SdkHost;

/**
 * Issue 4: the host app's part in SDK init, against the ad-server stand-in. Prints each listener
 * call, each request the stand-in saw and where each job stopped. Run it with
 * mvn -q test -Dtest=InitExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InitExample {
    private final AdSdkManager sdk = (AdSdkManager) KkAdManager.getInstance(); // retryCount is the manager's
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
    private SdkHost host;

    private final SdkInitListener listener = new SdkInitListener() {
        @Override public void onInitSuccess() {
            say("listener: onInitSuccess");
            calls.add("success");
        }

        @Override public void onInitFailed(Exception e) {
            say("listener: onInitFailed(" + e + ")" + frame(e));
            calls.add("failed " + e.getClass().getSimpleName());
        }
    };

    private SdkHost host() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(null);
        host = new SdkHost(Activity.class);
        return host;
    }

    @After
    public void stop() {
        if (host != null) host.server.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void a_beforeInit() throws Exception {
        host();
        say("== before init");
        printState();
    }

    @Test
    public void b_initWithListener() throws Exception {
        for (String key : new String[] {"app-key-1", "tv-key-2"}) {
            host();
            say("== init(context, \"" + key + "\", listener)");
            initWatched(() -> sdk.init(host.activity, key, listener));
            waitAndPrint();
        }
    }

    @Test
    public void c_initWithoutListener() throws Exception {
        host();
        say("== init(context, \"app-key-3\")");
        initWatched(() -> sdk.init(host.activity, "app-key-3"));
        waitAndPrint();
    }

    @Test
    public void d_initWithExtId() throws Exception {
        for (String extId : new String[] {"ext-42", null}) {
            host();
            PrefsStore.getInstance().prefs.edit().clear().commit();
            say("== init(context, \"app-key-4\", " + (extId == null ? "null" : "\"" + extId + "\"") + ", listener)");
            initWatched(() -> sdk.init(host.activity, "app-key-4", extId, listener));
            say("  prefs right after init returned (hidden key \"\"): "
                    + PrefsStore.getInstance().prefs.getAll() + ", stand-in requests so far: " + host.server.requests.size());
            waitAndPrint();
        }
    }

    @Test
    public void e_mistakes() throws Exception {
        host();
        for (String key : new String[] {"", "   ", null}) {
            say("== init(context, " + (key == null ? "null" : "\"" + key + "\"") + ", listener)");
            initWatched(() -> sdk.init(host.activity, key, listener));
            SdkHost.await(() -> false, 300);
            say("  stand-in requests: " + host.server.requests.size() + ", isInit " + sdk.isInit());
        }
        say("== init(null, \"app-key-5\", listener)");
        sdk.init(null, "app-key-5", listener);
        say("== init(null, \"app-key-5\", null)");
        try {
            sdk.init(null, "app-key-5", null);
            say("  returned normally");
        } catch (RuntimeException e) {
            say("  threw " + e + frame(e));
        }
        SdkHost.await(() -> false, 300);
        say("  stand-in requests: " + host.server.requests.size());
    }

    @Test
    public void f_retryWhenServerStopped() throws Exception {
        host();
        host.server.stop();
        say("== stand-in stopped; init(context, \"app-key-6\", listener), retryCount " + sdk.retryCount);
        sdk.init(host.activity, "app-key-6", listener);
        SdkHost.await(() -> !calls.isEmpty(), 5000);
        say("  retryCount " + sdk.retryCount + ", hostUrl now " + UrlConfig.hostUrl + ", next main-looper task " + nextTask());
        say("-- 30 s later (ShadowLooper.idleMainLooper(30, SECONDS)): InitRetryRunnable runs init again");
        calls.clear();
        ShadowLooper.idleMainLooper(30, SECONDS);
        SdkHost.await(() -> !calls.isEmpty(), 5000);
        say("  retryCount " + sdk.retryCount + ", listener calls " + calls);

        say("== the bound: the host points the SDK at the stopped stand-in again before each retry");
        UrlConfig.setHostUrl(host.server.url());
        sdk.retryCount = 0;
        calls.clear();
        sdk.init(host.activity, "app-key-6", listener);
        for (int round = 1; round <= 6; round++) {
            int seen = round;
            SdkHost.await(() -> calls.size() >= seen, 5000);
            say("  failure " + round + ": retryCount " + sdk.retryCount + ", next main-looper task " + nextTask());
            UrlConfig.setHostUrl(host.server.url());
            ShadowLooper.idleMainLooper(30, SECONDS);
        }
        SdkHost.await(() -> calls.size() > 6, 1500);
        say("  30 s after failure 6: onInitFailed calls " + calls.size() + ", retryCount " + sdk.retryCount
                + "; stand-in (stopped) saw " + host.server.requests.size() + " requests");
    }

    @Test
    public void g_afterInit() throws Exception {
        host();
        say("== init(context, \"app-key-7\", listener), then what the host sees");
        initWatched(() -> sdk.init(host.activity, "app-key-7", listener));
        waitAndPrint();
        printState();
    }

    private void printState() {
        say("  isInit() " + sdk.isInit() + ", getVersionCode() " + sdk.getVersionCode()
                + ", getVersionName() \"" + sdk.getVersionName() + "\"");
        say("  onKeyUp(KEYCODE_BACK) with no ad " + sdk.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        say("  onKeyUp(KEYCODE_DPAD_CENTER) with no ad " + sdk.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER)));
    }

    /**
     * Runs init with OkHttp's connection pool held and AdLogger's thread busy, so its post and its
     * events wait until watchCrashes() is on:
     * init installs the SDK's CrashHandler, and the answer can fail on the OkHttp thread before
     * the host would get to wrap it.
     */
    private void initWatched(Runnable init) {
        okhttp3.ConnectionPool sdkPool = ConfigProvider.getInstance().client.connectionPool(); // loads OkHttp first
        Object pool = Internal.instance.realConnectionPool(sdkPool);
        java.util.concurrent.CountDownLatch logger = new java.util.concurrent.CountDownLatch(1);
        AppServices.taskExecutor.executor.execute(() -> { // AdLogger's thread waits too
            try {
                logger.await();
            } catch (InterruptedException ignored) {
            }
        });
        synchronized (pool) {
            init.run();
            watchCrashes();
        }
        logger.countDown();
    }

    /** Host-side: records what reaches the default handler (now the SDK's CrashHandler), then hands it on. */
    private void watchCrashes() {
        Thread.UncaughtExceptionHandler sdkHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            uncaught.add(e);
            say("  uncaught on " + describe(t, e, " -> " + sdkHandler.getClass().getSimpleName()));
            if (sdkHandler != null) sdkHandler.uncaughtException(t, e);
        });
    }

    /** Waits until the init answer has failed on OkHttp's thread, then prints what the stand-in saw. */
    private void waitAndPrint() throws InterruptedException {
        SdkHost.await(() -> uncaught.stream().anyMatch(e -> frame(e).contains("ResponseParser")), 5000);
        SdkHost.await(() -> false, 300);
        for (String r : host.server.requests) say("  stand-in saw: " + r);
        say("  listener calls " + calls + ", isInit " + sdk.isInit());
        uncaught.clear();
        calls.clear();
    }

    private static String nextTask() {
        long at = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        return at == 0 ? "none" : "in " + (at - android.os.SystemClock.uptimeMillis()) + " ms";
    }

    private static boolean causeShown;

    /** Thread, exception, first SDK frame; the AppState cause the first time it shows. */
    static String describe(Thread t, Throwable e, String then) {
        String line = "\"" + t.getName() + "\": " + e + frame(e);
        if (frame(e).contains("RemoteReporter.saveEvent")) line += " [an AdLogger event]";
        line += then;
        if (e.getCause() != null && !causeShown) {
            causeShown = true;
            line += "\n    cause " + e.getCause() + frame(e.getCause());
        }
        return line;
    }

    static String frame(Throwable e) {
        for (StackTraceElement el : e.getStackTrace()) {
            if (el.getClassName().startsWith("com.vallemex.advertsdk")) return " at " + el;
        }
        return "";
    }

    static void say(String line) {
        System.out.println(line);
    }
}
