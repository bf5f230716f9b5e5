/*
 * Tests the uncaught exception handler that AdSdkManager.INSTANCE.init installs. setUp installs a
 * recorder before init, so passedOn lists the threads whose exceptions init's handler forwards to
 * the previous handler. A worker thread's crash is not forwarded and leaves the SDK base directory
 * empty. A crash on the main thread is forwarded.
 */
package com.vallemex.advertsdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.SdkHost;

/** After init, CrashHandler takes uncaught exceptions; only the main thread's go on to the previous handler. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private final List<Thread> passedOn = new CopyOnWriteArrayList<>();
    private SdkHost host;

    @Before
    public void setUp() throws Exception {
        host = new SdkHost(Activity.class);
        // This recorder is set before init, so it becomes the previous handler that init's handler
        // may forward to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(t));
        AdSdkManager.INSTANCE.init(host.activity, "crash-key");
    }

    @After
    public void tearDown() {
        host.server.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void workerCrashStaysWithTheSdkAndNoLogIsWrittenPastAppState() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker");
        });
        worker.start();
        // The uncaught handler runs on the dying thread before it terminates, so after join its
        // work is complete.
        worker.join();
        assertTrue(passedOn.isEmpty());
        String[] written = new File(StorageDirs.getBaseDir(host.activity)).list();
        // File.list returns null when the directory does not exist, so both null and empty mean no
        // log file was written.
        assertTrue(written == null || written.length == 0);
    }

    @Test
    public void mainThreadCrashGoesOnToThePreviousHandler() {
        Thread main = Looper.getMainLooper().getThread();
        // The installed handler is called directly with the main thread, rather than crashing the
        // looper thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(main, new IllegalStateException("main"));
        assertEquals(List.of(main), passedOn);
    }
}
