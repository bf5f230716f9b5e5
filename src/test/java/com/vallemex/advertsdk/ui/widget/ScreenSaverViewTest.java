/*
 * Tests ScreenSaverActivity's pager through show, which starts the screen saver with timeGaps 1
 * and builds the activity from the Intent that was started. The listener records each reported
 * index into pages. The tests advance the main looper in seconds to drive the auto slide. Items
 * whose picture cannot be loaded, or that have none, become completed in PageState and leave the
 * rotation. The activity finishes once all items are completed.
 */
package com.vallemex.advertsdk.ui.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.vallemex.advertsdk.cache.AdSdkManager;
import com.vallemex.advertsdk.core.external.ScreenSaverModel;
import com.vallemex.advertsdk.ui.ScreenSaverActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stub.server.AdServerStandIn;
import testsupport.SdkHost;

/** The rotation of ScreenSaverActivity's pager and items leaving it when they complete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ScreenSaverViewTest {
    private final List<Integer> pages = new ArrayList<>();

    /** startScreenSaver on a landscape host with timeGaps 1 (no listener without pages), then the activity it started. */
    static ActivityController<ScreenSaverActivity> show(SdkHost host, List<Integer> pages, String... urls) {
        ScreenSaverModel model = new ScreenSaverModel();
        // With a gap of 1, each second of main looper time gives one page change in the tests
        // below.
        model.timeGaps = 1;
        model.items = new ArrayList<>();
        for (String url : urls) {
            ScreenSaverModel.ItemModel item = new ScreenSaverModel.ItemModel();
            item.picUrl = url;
            model.items.add(item);
        }
        // Passing null pages gives startScreenSaver a null listener, which the second test uses.
        AdSdkManager.INSTANCE.startScreenSaver(host.activity, model, pages == null ? null : (item, index) -> pages.add(index));
        // setup moves the activity through create, start and resume, so the pager and first
        // fragment exist on return.
        return Robolectric.buildActivity(ScreenSaverActivity.class,
                shadowOf(host.activity.getApplication()).getNextStartedActivity()).setup();
    }

    static List<ScreenSaverItemFragment> fragments(ScreenSaverActivity saver) {
        List<ScreenSaverItemFragment> out = new ArrayList<>();
        // The cast expects every fragment the activity holds to be a ScreenSaverItemFragment.
        for (Fragment f : saver.getSupportFragmentManager().getFragments()) out.add((ScreenSaverItemFragment) f);
        return out;
    }

    @Test
    public void showsTheServedPicturesReportsTheFirstItemThenOnePageChangeEveryTimeGap() throws Exception {
        SdkHost host = new SdkHost(Activity.class);
        String url = host.server.url();
        ScreenSaverActivity saver = show(host, pages, url + "/0.png", url + "/1.png", url + "/2.png").get();
        // The first item is reported as soon as the activity is shown, before any time passes.
        assertEquals(List.of(0), pages);
        ScreenSaverItemFragment first = fragments(saver).get(0);
        assertEquals(0, first.index);
        // The picture loads off the main thread, so await keeps running the main looper until it
        // is set.
        assertTrue(SdkHost.await(() -> first.imageView.getDrawable() != null, 5000)); // the stand-in's picture
        // One recorded request line must equal this GET for the first picture.
        assertTrue(host.server.requests.contains("GET /0.png "));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, pages.size());
        // One second gives the second report and moves the pager to item 1.
        assertEquals(1, saver.screenSaverView.pager.getCurrentItem());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After two seconds, three reports in all, and the screen saver is still marked as
        // showing.
        assertEquals(3, pages.size());
        assertTrue(AdSdkManager.INSTANCE.isScreenSaverShowing());
        host.server.stop();
    }

    @Test
    public void withoutAListenerPagesStillTurnAndKeysBeforeAnyDataDoNothing() throws Exception {
        SdkHost host = new SdkHost(Activity.class);
        ScreenSaverActivity saver = show(host, null, host.server.url() + "/0.png", host.server.url() + "/1.png").get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two gaps move the pager from 0 to 2 with no listener set, and the activity stays open.
        assertEquals(2, saver.screenSaverView.pager.getCurrentItem());
        assertFalse(saver.isFinishing());

        // A view built without a model has no data for a key to act on.
        ScreenSaverView empty = new ScreenSaverView(saver);
        empty.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // A key press before any data must not post the auto slide task.
        assertFalse(empty.handler.hasCallbacks(empty.autoSlideTask));
        host.server.stop();
    }

    @Test
    public void itemWhosePictureCannotBeHadLeavesTheRotation() throws Exception {
        SdkHost host = new SdkHost(Activity.class);
        AdServerStandIn gone = new AdServerStandIn();
        // A server started and then stopped gives a URL where the connection is refused, so item
        // 1's download fails.
        gone.stop(); // nothing answers there any more
        String url = host.server.url();
        ScreenSaverActivity saver = show(host, pages, url + "/0.png", gone.url() + "/1.png", url + "/2.png").get();

        // The failed download marks index 1 completed, and await runs the looper until it is.
        assertTrue(SdkHost.await(() -> saver.screenSaverView.pageState.completedIndexes.contains(1), 5000));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The first report plus three gaps make four reports, and none of them is for index 1.
        assertEquals(4, pages.size());
        assertFalse(pages.contains(1));
        // No page left in the activity shows the completed item.
        for (ScreenSaverItemFragment page : fragments(saver)) assertNotEquals(1, page.index);
        host.server.stop();
    }

    @Test
    public void activityClosesWhenEveryItemHasCompleted() throws Exception {
        SdkHost host = new SdkHost(Activity.class);
        ActivityController<ScreenSaverActivity> controller = show(host, pages, null, "", null); // no pictures: completions posted
        ScreenSaverActivity saver = controller.get();
        // Running the main looper delivers the completions posted for all three items.
        ShadowLooper.idleMainLooper();
        assertEquals(3, saver.screenSaverView.pageState.completedIndexes.size());
        assertTrue(saver.isFinishing());
        // The screen saver stops showing only once the activity is destroyed, not when it starts
        // finishing.
        controller.pause().stop().destroy();
        assertFalse(AdSdkManager.INSTANCE.isScreenSaverShowing());
        host.server.stop();
    }
}
