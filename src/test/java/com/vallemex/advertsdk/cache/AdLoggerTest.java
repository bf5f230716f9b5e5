/*
 * Tests that AdLogger events each run once on a background executor and end in a LinkageError
 * thrown from RemoteReporter.saveEvent, with no request reaching the server. It also checks that a
 * failing ThreadPool task is reported once, and that AdReportCache deletes a cached report it
 * cannot read when it handles a flush message. setUp installs Crashes as the default uncaught
 * handler last. Each test counts the LinkageErrors it recorded by their top stack frame.
 */
package com.vallemex.advertsdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.SdkHost;

/** Events run once each on the logger's own thread and stop where they touch AppState; the report cache drops what it cannot read. */
@RunWith(RobolectricTestRunner.class)
public class AdLoggerTest {
    private SdkHost host;
    private Crashes crashes;

    @Before
    public void setUp() throws Exception {
        // Building SdkHost resets AdSdkManager and points UrlConfig at the server, which can queue
        // SDK tasks before the test starts.
        host = new SdkHost(Activity.class);
        UrlConfig.setDataUrl(host.server.url());
        AppServices.taskExecutor.executor.submit(() -> { }).get(); // earlier events have run
        // The sleep lets failures from those earlier tasks reach the previous handler before
        // Crashes is installed, so every count below starts at zero.
        Thread.sleep(100);
        // install captures the current default handler as next, so Crashes records first and then
        // forwards.
        crashes = Crashes.install();
    }

    @After
    public void tearDown() {
        host.server.stop();
        // Clearing the default handler keeps the next test's Crashes from capturing this one as
        // its next handler.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void eachEventRunsOnceAndStopsAtAppStateBeforeAnyReport() throws Exception {
        AdLogger.logSimple("k", "v", "e");
        AdLogger.logWithError(3, null, "msg", new RuntimeException());
        AdLogger.logAsync("k", "v", "a", "b", "c");
        // Three calls must give three LinkageErrors topped at RemoteReporter.saveEvent, one per
        // event, within 3 seconds.
        assertTrue(SdkHost.await(() -> crashes.at("RemoteReporter.saveEvent") == 3, 3000));
        Thread.sleep(500);
        // After the extra half second, exactly three throwables in all proves that no event ran
        // twice and that nothing else failed.
        assertEquals(3, crashes.seen.size());
        assertTrue(host.server.requests.isEmpty());
    }

    @Test
    public void failingPoolTaskLogsOnceNotForever() throws Exception {
        ThreadPool.instance.executor.execute(() -> {
            throw new IllegalStateException("pool task");
        });
        // The pool task's exception is logged through AdLogger, and that logging ends in one
        // saveEvent LinkageError.
        assertTrue(SdkHost.await(() -> crashes.at("RemoteReporter.saveEvent") == 1, 3000));
        Thread.sleep(1000);
        // If the logging failure were itself logged again, the list would keep growing during the
        // second of waiting; it must stay at one.
        assertEquals(1, crashes.seen.size());
    }

    @Test
    public void flushDropsACachedReportThatCannotBeDecrypted() {
        PrefsStore.getInstance().prefs.edit().clear().commit(); // its hidden keys are all "", a string one among them
        AdReportCache cache = new AdReportCache();
        File corrupt = new File(cache.cacheDir, "report-1");
        // Writing "not hex" gives the cache a report file whose content cannot be read back as its
        // encrypted form.
        FileUtil.writeText(corrupt, "not hex");
        Message flush = Message.obtain();
        // The what code handled here is the one the test names flush.
        flush.what = 0x111;

        cache.handleMessage(flush);

        // Deletion without any request shows the unreadable report was dropped rather than sent.
        assertFalse(corrupt.exists());
        assertTrue(host.server.requests.isEmpty());
    }

    /** Records what reaches the default uncaught handler, then hands it to the one there before. */
    static final class Crashes implements Thread.UncaughtExceptionHandler {
        /**
         * Uncaught exceptions arrive on worker threads while the test thread streams the list, so
         * a copy-on-write list avoids concurrent modification.
         */
        final List<Throwable> seen = new CopyOnWriteArrayList<>();
        /**
         * Read once at construction, so whatever handler is default at install time becomes the
         * one that is chained to.
         */
        private final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();

        static Crashes install() {
            Crashes crashes = new Crashes();
            Thread.setDefaultUncaughtExceptionHandler(crashes);
            return crashes;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            seen.add(e);
            // Forwarding lets an earlier handler, such as the SDK's own, still receive the error.
            if (next != null) next.uncaughtException(t, e);
        }

        /** How many AppState failures (LinkageError) were thrown in classAndMethod. */
        long at(String classAndMethod) {
            // A throwable counts only if it is a LinkageError and its top frame's class and method
            // end with the name; for example "com.x.RemoteReporter.saveEvent" ends with
            // "RemoteReporter.saveEvent".
            return seen.stream().filter(e -> e instanceof LinkageError && top(e).endsWith(classAndMethod)).count();
        }

        static String top(Throwable e) {
            // Only the innermost frame is used, so a LinkageError thrown deeper than the named
            // method does not count.
            StackTraceElement el = e.getStackTrace()[0];
            return el.getClassName() + "." + el.getMethodName();
        }
    }
}
