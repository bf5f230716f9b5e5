/*
 * Checks that PendingLogUploader, run on the test thread, deletes a crash log from the SDK base
 * directory. Its upload then fails, and that failure is reported through AdLogger, ending in one
 * LinkageError from RemoteReporter.saveEvent. The executor is drained and Crashes installed only
 * after the file is written, so only the uploader's failure is counted.
 */
package com.vallemex.advertsdk.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.SdkHost;

@RunWith(RobolectricTestRunner.class)
public class PendingLogUploaderTest {
    private SdkHost host;

    @After
    public void tearDown() {
        host.server.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void crashLogIsReadAndDeletedThenTheUploadStopsAtAppState() throws Exception {
        host = new SdkHost(Activity.class);
        File log = new File(StorageDirs.getBaseDir(host.activity), "crash-1"); // the folder's name is hidden: ""
        // The base directory may not exist yet in a fresh sandbox, so it is created before
        // writing.
        log.getParentFile().mkdirs();
        Files.writeString(log.toPath(), "java.lang.IllegalStateException: boom");
        // Waiting on an empty task and then sleeping lets failures from tasks queued by SdkHost
        // pass before recording starts.
        AppServices.taskExecutor.executor.submit(() -> { }).get();
        Thread.sleep(100);
        AdLoggerTest.Crashes crashes = AdLoggerTest.Crashes.install();

        // run is called synchronously, so the file has already been read and deleted when the
        // assertion runs.
        new PendingLogUploader(LogWriter.getInstance()).run();

        assertFalse(log.exists());
        // its catch reports the AppState failure through AdLogger, which stops there too
        assertTrue(SdkHost.await(() -> crashes.at("RemoteReporter.saveEvent") == 1, 3000));
    }
}
