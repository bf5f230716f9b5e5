/*
 * Tests how UrlConfig.buildUrl joins a host and an action path. A host set with setHostUrl is
 * prefixed to the path, and it is still used after the in-memory hostUrl is cleared, so it must
 * also be stored in preferences. After setHostUrl(null), the path comes back with no host in
 * front.
 */
package com.vallemex.advertsdk.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlConfigTest {
    @Before
    public void setUp() {
        // The host is kept in preferences, which need an application context.
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void hostSetIsPrefixedToActionsAndKeptInPrefs() {
        UrlConfig.setHostUrl("http://127.0.0.1:9");
        assertEquals("http://127.0.0.1:9/a", UrlConfig.buildUrl("/a"));
        // Clearing the field simulates a restart, so the second buildUrl can only use the stored
        // host.
        UrlConfig.hostUrl = null; // a new process: only the stored host is left
        assertEquals("http://127.0.0.1:9/a", UrlConfig.buildUrl("/a"));
    }

    @Test
    public void clearedHostFallsBackToTheBuiltInOneWhichIsHidden() {
        UrlConfig.setHostUrl(null);
        assertEquals("/a", UrlConfig.buildUrl("/a"));
    }
}
