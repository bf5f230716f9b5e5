/*
 * Tests AdSdkManager.INSTANCE.startScreenSaver on a landscape Robolectric host. A model with one
 * item starts ScreenSaverActivity with the model as an Intent extra and marks the screen saver as
 * showing, without requesting the picture from the server. A null model, an empty model, a second
 * start while one is showing, and a portrait configuration each start nothing. start returns the
 * next started activity's Intent, or null when none was started.
 */
package com.vallemex.advertsdk.cache;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vallemex.advertsdk.core.external.ScreenSaverModel;
import com.vallemex.advertsdk.core.external.listener.OnScreenSaverListener;
import com.vallemex.advertsdk.ui.ScreenSaverActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.SdkHost;

/** startScreenSaver: the first picture's cache check stops on the hidden window-service name, its catch starts the activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StartScreenSaverTest {
    /**
     * A no-op listener, kept in a field so its identity can be checked after a second start.
     */
    private final OnScreenSaverListener listener = (item, index) -> { };

    /**
     * Builds a model with a single item whose picUrl is url; null is allowed.
     */
    private static ScreenSaverModel model(String url) {
        ScreenSaverModel model = new ScreenSaverModel();
        model.items = new ArrayList<>();
        model.items.add(new ScreenSaverModel.ItemModel());
        model.items.get(0).picUrl = url;
        return model;
    }

    private Intent start(SdkHost host, ScreenSaverModel model, OnScreenSaverListener l) {
        AdSdkManager.INSTANCE.startScreenSaver(host.activity, model, l);
        // getNextStartedActivity removes the Intent it returns, so each call sees only what this
        // start launched.
        return shadowOf(host.activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void landscapeStartLaunchesScreenSaverActivityWithTheModel() throws Exception {
        SdkHost host = new SdkHost(Activity.class);
        ScreenSaverModel model = model(host.server.url() + "/p.png");

        Intent intent = start(host, model, listener);

        assertEquals(ScreenSaverActivity.class.getName(), intent.getComponent().getClassName());
        // The model comes back through serialization, so the picUrl is compared by value rather
        // than by identity.
        assertEquals(model.items.get(0).picUrl, ((ScreenSaverModel) intent.getSerializableExtra("")).items.get(0).picUrl);
        assertTrue(AdSdkManager.INSTANCE.isScreenSaverShowing());
        assertTrue(host.server.requests.isEmpty()); // the download branch is never reached
        host.server.stop();
    }

    @Test
    public void nullModelEmptyModelAndASecondStartAreIgnored() throws Exception {
        SdkHost host = new SdkHost(Activity.class);
        ScreenSaverModel empty = model(null);
        empty.items.clear();
        assertNull(start(host, null, listener));
        assertNull(start(host, empty, listener));
        // Neither ignored start marks the screen saver as showing.
        assertFalse(AdSdkManager.INSTANCE.isScreenSaverShowing());

        assertNotNull(start(host, model(host.server.url() + "/p.png"), listener));
        // A second start while one is showing launches nothing and keeps the first listener, even
        // when a different one is passed.
        assertNull(start(host, model(host.server.url() + "/q.png"), (item, index) -> { }));
        assertSame(listener, AdSdkManager.INSTANCE.screenSaverListener);
        host.server.stop();
    }

    @Test
    @Config(qualifiers = "port")
    public void portraitContextIsIgnored() throws Exception {
        SdkHost host = new SdkHost(Activity.class);
        assertNull(start(host, model(host.server.url() + "/p.png"), listener));
        assertFalse(AdSdkManager.INSTANCE.isScreenSaverShowing());
        host.server.stop();
    }
}
