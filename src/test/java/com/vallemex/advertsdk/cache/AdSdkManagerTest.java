/*
 * Tests the init overloads of KkAdManager.getInstance() on a Robolectric activity against
 * AdServerStandIn. They check the posted key, the listener callbacks, retry counting in
 * AdSdkManager.INSTANCE, and what the host sees before init. The listener appends "success" or the
 * exception to calls, so the list shows the order and kind of each outcome. Each test builds a
 * fresh SdkHost, which resets AdSdkManager's initialized flag, retry count, listener and receiver.
 * The default uncaught handler is cleared on both sides of each test.
 */
package com.vallemex.advertsdk.cache;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import com.vallemex.advertsdk.KkAdManager;
import com.vallemex.advertsdk.core.external.listener.SdkInitListener;
import com.vallemex.advertsdk.core.trigger.AppReceiver;

import java.net.ConnectException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.ConnectionPool;
import okhttp3.internal.Internal;
import testsupport.SdkHost;

/** Init as the host calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkManagerTest {
    private final KkAdManager sdk = KkAdManager.getInstance();
    /**
     * Callbacks can arrive on OkHttp threads while the test thread reads, so a copy-on-write list
     * is used.
     */
    private final List<Object> calls = new CopyOnWriteArrayList<>();
    private final SdkInitListener listener = new SdkInitListener() {
        @Override public void onInitSuccess() { calls.add("success"); }
        @Override public void onInitFailed(Exception e) { calls.add(e); }
    };
    private SdkHost host;

    @Before
    public void setUp() throws Exception {
        // Clearing the handler before init keeps a handler left by another test from being chained
        // behind the SDK's.
        Thread.setDefaultUncaughtExceptionHandler(null);
        host = new SdkHost(Activity.class);
    }

    @After
    public void tearDown() {
        host.server.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void initPostsTheKeyAndItsResponseHandlingStopsAtAppState() throws Exception {
        AdLoggerTest.Crashes crashes;
        // the post waits for OkHttp's pool, so the recorder is on over the SDK's CrashHandler first
        ConnectionPool pool = ConfigProvider.getInstance().client.connectionPool();
        synchronized (Internal.instance.realConnectionPool(pool)) {
            sdk.init(host.activity, "key-1", listener);
            // install reads the current default as next, so it must run after init has set its
            // handler and before the blocked post can complete and fail.
            crashes = AdLoggerTest.Crashes.install();
        }
        // One LinkageError from ResponseParser.parseResponse within 5 seconds shows the server's
        // answer reached parsing.
        assertTrue(SdkHost.await(() -> crashes.at("ResponseParser.parseResponse") == 1, 5000));
        // The first recorded request is the init post, and its JSON body must carry the key passed
        // in.
        assertTrue(host.server.requests.get(0).contains("\"key\":\"key-1\""));
        // Parsing stopped before any callback, so the listener was never called and isInit stays
        // false.
        assertTrue(calls.isEmpty());
        assertFalse(sdk.isInit());
    }

    @Test
    public void initWithoutListenerPostsTheKey() throws Exception {
        sdk.init(host.activity, "key-2");
        assertTrue(SdkHost.await(() -> host.server.requests.toString().contains("\"key\":\"key-2\""), 5000));
    }

    @Test
    public void extIdIsStoredBeforeTheInitPost() throws Exception {
        PrefsStore.getInstance().prefs.edit().clear().commit();
        sdk.init(host.activity, "key-3", "ext-9", listener);
        // The value is read right after init returns and before the post is awaited, so the ext id
        // is stored synchronously.
        assertEquals("ext-9", PrefsStore.getInstance().prefs.getString("", null));
        assertTrue(SdkHost.await(() -> host.server.requests.toString().contains("\"key\":\"key-3\""), 5000));
    }

    @Test
    public void blankKeyFailsWithIllegalArgumentAndPostsNothing() {
        // A key of only spaces is treated as blank.
        sdk.init(host.activity, "  ", listener);
        // The failure is delivered synchronously, since calls is read without waiting.
        assertTrue(calls.get(0) instanceof IllegalArgumentException);
        assertTrue(host.server.requests.isEmpty());
    }

    @Test
    public void nullContextFailsWithSdkExceptionOrThrowsItWithoutListener() {
        sdk.init(null, "key-4", listener);
        assertTrue(calls.get(0) instanceof SdkException);
        // Without a listener, the same SdkException is thrown to the caller instead.
        assertThrows(SdkException.class, () -> sdk.init(null, "key-4", null));
    }

    @Test
    public void failedInitIsRetriedThirtySecondsLater() throws Exception {
        // With the server stopped, the connection is refused, and the listener receives a
        // ConnectException.
        host.server.stop();
        sdk.init(host.activity, "key-5", listener);
        assertTrue(SdkHost.await(() -> calls.size() == 1, 5000));
        assertTrue(calls.get(0) instanceof ConnectException);
        // The first failure schedules one retry and counts it.
        assertEquals(1, AdSdkManager.INSTANCE.retryCount);
        // 29 seconds of main looper time is short of the 30 second delay, so no second attempt
        // happens yet.
        ShadowLooper.idleMainLooper(29, SECONDS);
        assertEquals(1, calls.size());
        // Two more seconds take the clock past 30 seconds, and the retry posted on the main looper
        // runs.
        ShadowLooper.idleMainLooper(2, SECONDS);
        assertTrue(SdkHost.await(() -> calls.size() == 2, 5000)); // InitRetryRunnable ran init again
        // The second attempt must not register a second AppReceiver on the application.
        assertEquals(1, shadowOf(host.activity.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof AppReceiver).count()); // one AppReceiver for both tries
    }

    @Test
    public void noRetryAfterFive() throws Exception {
        // Starting at the cap of five tests the limit without five real failures.
        AdSdkManager.INSTANCE.retryCount = 5;
        host.server.stop();
        sdk.init(host.activity, "key-6", listener);
        assertTrue(SdkHost.await(() -> calls.size() == 1, 5000));
        // Sixty seconds covers two retry delays, and still no second callback arrives.
        ShadowLooper.idleMainLooper(60, SECONDS);
        assertEquals(1, calls.size());
        assertEquals(5, AdSdkManager.INSTANCE.retryCount);
    }

    @Test
    public void withoutInitAndAdTheHostSeesNoInitAndKeysPassThrough() {
        assertFalse(sdk.isInit());
        // The version code is a fixed value returned even without init.
        assertEquals(10030007, sdk.getVersionCode());
        // Without a showing ad, onKeyUp returns false, so the back key is left to the host.
        assertFalse(sdk.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }
}
