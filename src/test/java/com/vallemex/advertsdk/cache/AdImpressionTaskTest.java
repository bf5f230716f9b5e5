/*
 * Robolectric tests for two tasks. AdImpressionTask posts an impression report to SdkHost's local
 * server. MonitorTask fails in AdParamsLoader.processContent before any request for monitor type 1
 * and sends nothing for type 2. Each test gets a fresh SdkHost, whose server is stopped
 * afterwards.
 */
package com.vallemex.advertsdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.SdkHost;

/** The impression report post, and the monitor list MonitorTask runs. */
@RunWith(RobolectricTestRunner.class)
public class AdImpressionTaskTest {
    private SdkHost host;

    @Before
    public void setUp() throws Exception {
        host = new SdkHost(Activity.class);
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    @Test
    public void impressionReportReachesTheServerWithTheAdsSession() throws Exception {
        AdModel model = new AdModel();
        model.id = 3;
        model.sid = "slot-3";
        model.conf = new AdModel.Conf();
        model.monitored = monitors(0);
        AdData ad = new AdData(model);
        // A fresh AdRecord supplies the uuid that the report carries.
        ad.adStatus = new AdRecord();

        new AdImpressionTask(ad).run();

        assertTrue(SdkHost.await(() -> !host.server.requests.isEmpty(), 5000));
        // Waits a further 300 ms, so a late second request would also show up in the list.
        SdkHost.await(() -> false, 300);
        // Exactly one POST, whose body holds the model's id and sid and the record's uuid.
        assertEquals(List.of("POST / {\"id\":3,\"sid\":\"slot-3\",\"uuid\":\"" + ad.adStatus.getUuid() + "\"}"), host.server.requests);
    }

    @Test
    public void macroMonitorsStopInAdParamsLoaderBeforeAnyRequest() {
        // A type-1 monitor throws a LinkageError whose top frame is AdParamsLoader.processContent,
        // and nothing reaches the server.
        Throwable e = assertThrows(LinkageError.class, () -> new MonitorTask(monitors(1), "slot-1").run());
        assertTrue(AdLoggerTest.Crashes.top(e).endsWith("AdParamsLoader.processContent"));
        assertTrue(host.server.requests.isEmpty());
    }

    @Test
    public void otherMonitorsRequestNothing() throws Exception {
        new MonitorTask(monitors(2), "slot-1").run();
        // A fixed 500 ms wait, since there is no request to wait for.
        SdkHost.await(() -> false, 500);
        assertTrue(host.server.requests.isEmpty());
    }

    private MonitorInfo monitors(int type) {
        AdItem item = new AdItem();
        // The monitor URL points at the local server, so any request a monitor made would be
        // recorded.
        item.content = host.server.url() + "/monitor?a=1";
        item.sync = true;
        MonitorInfo info = new MonitorInfo();
        info.type = type;
        info.list = List.of(item);
        return info;
    }
}
