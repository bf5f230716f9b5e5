/*
 * Robolectric tests for the ad containers KkAdManager creates, hosted in an Activity whose content
 * is a FrameLayout. Each container reports to rec, a dynamic proxy that records every
 * OnAdStatusListener method name in calls. display drives one ad through show(), SdkHost.wire and
 * an AdDispatchTask posted on the SDK's main handler. The main looper is idled by hand, so
 * countdowns advance only through seconds. PrefsStore, the KeyEventDispatcher listeners and the
 * bitmap cache are reset before every test, and the local server is stopped after it.
 */
package com.vallemex.advertsdk.cache;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallemex.advertsdk.KkAdManager;
import com.vallemex.advertsdk.R;
import com.vallemex.advertsdk.core.external.IAdContainer;
import com.vallemex.advertsdk.core.external.listener.OnAdStatusListener;
import com.vallemex.advertsdk.ui.AdDisplayActivity;
import com.vallemex.advertsdk.ui.XmlBaseAdView;
import com.vallemex.advertsdk.ui.view.VideoAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import testsupport.SdkHost;

/**
 * The ad containers, made by KkAdManager, on an Activity host. The display chain is entered where
 * AdLoader's listener hands the loaded ad on (AdDispatchTask), after show() and with the container
 * wired as AdFetchCallback wires it: the fetch itself stops at AppState (ResponseParser).
 */
@RunWith(RobolectricTestRunner.class)
public class AdContainerTest {
    /**
     * An ACTION_UP back event; an ACTION_DOWN event is not handled, as
     * backKeySkipsOnlyOnceSkippingIsShown checks.
     */
    private static final KeyEvent BACK_UP = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
    private SdkHost host;
    private Activity act;
    private FrameLayout parent;
    private final List<String> calls = new ArrayList<>();
    /**
     * The first argument of the latest listener call that had arguments, cast to Throwable; it is
     * read after onFailed.
     */
    private Throwable failure;
    private final OnAdStatusListener rec = (OnAdStatusListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{OnAdStatusListener.class}, (p, m, a) -> {
                // Object methods are answered locally and not recorded: hashCode is 0, equals
                // compares identity, and toString gives "rec". This lets the proxy sit in
                // collections.
                if (m.getDeclaringClass() == Object.class) return m.getName().equals("hashCode") ? 0 : m.getName().equals("equals") ? p == a[0] : "rec";
                calls.add(m.getName());
                if (a != null) failure = (Throwable) a[0];
                return null;
            });

    @Before
    public void setUp() throws Exception {
        PrefsStore.instances.clear(); // before SdkHost, which writes through it
        // Key listeners left over from an earlier test would otherwise take back-key events and
        // spoil the listener-list assertions.
        KeyEventDispatcher.getInstance().listeners.clear();
        AdHolder.bitmapCache = null;
        host = new SdkHost(Activity.class);
        act = host.activity;
        parent = new FrameLayout(act);
        // Containers given this parent attach their views here, so parent.getChildCount() shows
        // whether an ad is still on screen.
        act.setContentView(parent);
        // prefs keys are hidden (""): setHostUrl stored the URL under show()'s key; start without one
        PrefsStore.getInstance().prefs.edit().clear().commit();
    }

    @After
    public void tearDown() {
        // Stops the server SdkHost started for this test.
        host.server.stop();
    }

    @Test
    public void everyFactoryFailsShowWithoutKeyAndASecondShow() {
        // For each of the five factories, setParentView(null) throws AdException. A show() without
        // an app key fails once, and a second show() fails again because the status has left "not
        // loaded". No key listener is left behind.
        KkAdManager m = sdk();
        for (IAdContainer c : asList(m.createSplashAdContainer(act), m.createFullScreenAdContainer(act),
                m.createPatchAdContainer(act, 7), m.createCornerAdContainer(act, 7), m.createBannerAdContainer(act, 7))) {
            assertThrows(AdException.class, () -> c.setParentView(null));
            calls.clear();
            make(c).show();
            idle(); // AdFetchTask: no key
            assertEquals(asList("onFailed"), calls);
            c.show(); // status no longer "not loaded"
            assertEquals(asList("onFailed", "onFailed"), calls);
            assertTrue(KeyEventDispatcher.getInstance().listeners.isEmpty());
        }
    }

    @Test
    public void showWithKeyPostsTheRequestRegistersKeyAndTimerThenTimesOut() throws Exception {
        // key() stores the app key, so show() goes on to post a real request whose JSON body
        // carries the type, slot and space or adId.
        key();
        BaseFloatView slot = make(sdk().createPatchAdContainer(act, 7));
        slot.setSpace("home");
        BaseFloatView byId = make(sdk().createBannerAdContainer(act, 8));
        // adId is set on the banner, so its request body carries adId and no space.
        byId.adId = 801L;
        long start = System.currentTimeMillis();
        slot.show();
        byId.show();
        idle();
        // Listeners are registered in the order the containers were shown.
        assertEquals(asList(slot.keyListener, byId.keyListener), KeyEventDispatcher.getInstance().listeners);
        assertNotNull(slot.timer);
        assertTrue(SdkHost.await(() -> host.server.requests.size() == 2, 3000));
        assertTrue(host.server.requests.contains("POST / {\"type\":3,\"slot\":7,\"space\":\"home\"}"));
        assertTrue(host.server.requests.contains("POST / {\"adId\":801,\"type\":1,\"slot\":8}"));
        assertTrue(SdkHost.await(() -> calls.size() == 2, 6000)); // the answer stops at AppState; TimeoutTask fails it
        // The elapsed-time check allows 100 ms of slack under the 3000 ms timeout of these slot-7
        // and slot-8 containers.
        assertTrue(System.currentTimeMillis() - start >= 2900);
        assertEquals(asList("onFailed", "onFailed"), calls);
        assertTrue(failure.getMessage().contains("3000"));
        // Timing out leaves a failed status and unregisters the key listener.
        assertTrue(slot.status.isFailedStatus() && KeyEventDispatcher.getInstance().listeners.isEmpty());
    }

    @Test
    public void handedOverImageIsShownCountsDownAndFinishes() {
        BaseFloatView c = make(sdk().createPatchAdContainer(act, 7));
        // image(0) has totalDuration 5 and forcedDuration 3, so skipping is offered once 2 seconds
        // remain.
        AdTarget<?, ?, ?> t = display(c, MediaType.IMAGE, image(0));
        XmlBaseAdView v = (XmlBaseAdView) t.target.viewRef.get();
        CountdownAdPresenter<?, ?> p = (CountdownAdPresenter<?, ?>) t.target.presenter;
        assertSame(parent, v.getParent());
        assertEquals(asList("onDisplaying"), calls);
        assertEquals(View.VISIBLE, v.countdownTips.getVisibility());
        // The countdown reads 4 right after display with a 5-second total, and each seconds(1)
        // takes one off.
        assertEquals(4, p.remainingSeconds);
        seconds(2);
        assertEquals(2, p.remainingSeconds);
        // At 2 remaining, which equals the threshold 5 - 3, the skip tip becomes visible.
        assertEquals(View.VISIBLE, v.skipTipsView.getVisibility());
        seconds(2);
        // Reaching zero reports onCountdownEnd and then onFinished, and removes the view, because
        // this container was not built with setAutoClose(false).
        assertEquals(asList("onDisplaying", "onCountdownEnd", "onFinished"), calls);
        assertEquals(0, parent.getChildCount());
        calls.clear();
        // With setAutoClose(false) the banner stays after its countdown: there is no onFinished
        // and the child remains.
        display(make(sdk().createBannerAdContainer(act, 7).setAutoClose(false)), MediaType.IMAGE, image(0));
        seconds(4);
        assertEquals(asList("onDisplaying", "onCountdownEnd"), calls); // stays shown
        assertEquals(1, parent.getChildCount());
    }

    @Test
    public void withoutParentSplashGoesToDecorViewAndCornerStopsAtTheHiddenWindowService() {
        // No setParentView here, so the splash attaches to the window's decor view.
        BaseFloatView splash = (BaseFloatView) sdk().createSplashAdContainer(act).setAdStatusListener(rec);
        View v = display(splash, MediaType.IMAGE, image(0)).target.viewRef.get();
        assertSame(act.getWindow().getDecorView(), v.getParent());
        // FloatAdLayout.render sizes the view before its gravity switch: DisplayUtils.getScreenWidth
        // asks for the window service under a hidden name and gets null.
        BaseFloatView corner = (BaseFloatView) sdk().createCornerAdContainer(act, 5).setAdStatusListener(rec);
        display(corner, MediaType.IMAGE, image(0));
        assertEquals(asList("onDisplaying", "onFailed"), calls);
        // failure wraps the error; the top frame of its cause places the throw in getScreenWidth.
        assertEquals("getScreenWidth", failure.getCause().getStackTrace()[0].getMethodName());
    }

    @Test
    public void backKeySkipsOnlyOnceSkippingIsShown() {
        BaseFloatView c = make(sdk().createBannerAdContainer(act, 7));
        display(c, MediaType.IMAGE, image(0));
        assertFalse(sdk().onKeyUp(KeyEvent.KEYCODE_BACK, BACK_UP)); // 4 s left, skippable from 2
        seconds(2);
        // An ACTION_DOWN back event is not handled, even once skipping is allowed.
        assertFalse(sdk().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // onKeyUp returns true when the back key-up skips the ad; onSkipped is reported after the
        // looper runs.
        assertTrue(sdk().onKeyUp(KeyEvent.KEYCODE_BACK, BACK_UP));
        idle();
        assertEquals(asList("onDisplaying", "onSkipped"), calls);
        assertEquals(0, parent.getChildCount());
        assertTrue(KeyEventDispatcher.getInstance().listeners.isEmpty());
    }

    @Test
    public void clickOpensTheTriggerContentForTypes0And1Only() {
        // Trigger types 0 and 1 start AdDisplayActivity with the trigger content. Type 2 starts
        // nothing. All three are reported as onTriggered.
        for (int type = 0; type <= 2; type++) {
            BaseFloatView c = make(sdk().createCornerAdContainer(act, 7));
            display(c, MediaType.IMAGE, image(type)).target.viewRef.get().performClick();
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (type == 2) {
                assertNull(next); // AppUpdateHandler only reports the offer
            } else {
                TextView content = Robolectric.buildActivity(AdDisplayActivity.class, next).setup().get()
                        .findViewById(R.id.ad_display_content);
                assertEquals("ad details", content.getText().toString());
            }
        }
        assertEquals(asList("onDisplaying", "onTriggered", "onDisplaying", "onTriggered", "onDisplaying", "onTriggered"), calls);
        // By the end, every clicked corner view has been removed from the parent.
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void closeReportsClosedAndADetachedViewTerminates() {
        BaseFloatView a = make(sdk().createPatchAdContainer(act, 7));
        display(a, MediaType.IMAGE, image(0));
        // close() reports onClosed and removes the view once the looper runs.
        a.close();
        idle();
        assertEquals(0, parent.getChildCount());
        BaseFloatView b = make(sdk().createSplashAdContainer(act));
        // Removing the view from outside the container reports onTerminated and clears currentAd.
        parent.removeView(display(b, MediaType.IMAGE, image(0)).target.viewRef.get());
        idle();
        assertEquals(asList("onDisplaying", "onClosed", "onDisplaying", "onTerminated"), calls);
        assertNull(b.currentAd);
    }

    @Test
    public void videoShowsAtPlayState3AndFailsAtMinus1() throws Exception {
        File clip = new File(act.getCacheDir(), "clip.mp4");
        // An empty file is enough, because ShadowMediaPlayer takes the duration and preparation
        // delay from the provider, not from the file.
        new FileOutputStream(clip).close();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        BaseFloatView ok = make(sdk().createFullScreenAdContainer(act));
        display(ok, MediaType.VIDEO, video(clip));
        // With a preparation delay of 0 the video reaches display status.
        assertTrue(ok.status.isDisplay());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, -1)); // never prepared
        BaseFloatView bad = make(sdk().createFullScreenAdContainer(act));
        VideoAdView v = (VideoAdView) display(bad, MediaType.VIDEO, video(clip)).target.viewRef.get();
        // An error callback from the never-prepared player turns the display into onFailed and a
        // failed status.
        shadowOf(v.videoView.mediaPlayer).invokeErrorListener(1, 0);
        idle();
        assertEquals(asList("onDisplaying", "onFailed"), calls);
        assertTrue(bad.status.isFailedStatus());
    }

    @Test
    public void tasksActOnlyInTheirStatusWindow() {
        BaseFloatView c = make(sdk().createPatchAdContainer(act, 7));
        // Each task is run directly against a chosen status: it acts only inside its status window
        // and otherwise leaves both calls and status untouched.
        c.status.initializeStatus();
        new SkipTask(c).run(); // not displayed: ignored
        new TriggerTask(c, image(0).adModel).run(); // reported, status kept
        assertEquals(AdRecord.Initialized, c.status.getStatus());
        // From Initialized, TimeoutTask fails the container; onFailed arrives once the looper
        // runs.
        new TimeoutTask(c).run();
        idle();
        new FinishTask(c).run(); // failed is past "displayed": ignored
        // This TerminateTask after failure is also ignored; onTerminated comes only from the final
        // run from displayed.
        new TerminateTask(c).run();
        c.status.displayStatus();
        new TimeoutTask(c).run(); // displayed: ignored
        idle();
        new SkipTask(c).run();
        new FinishTask(c).run(); // skipped: ignored
        // displayStatus re-enters the displayed window, so the next FinishTask acts.
        c.status.displayStatus();
        new FinishTask(c).run();
        c.status.displayStatus();
        new TerminateTask(c).run();
        assertEquals(asList("onTriggered", "onFailed", "onSkipped", "onFinished", "onTerminated"), calls);
        assertEquals(AdRecord.Terminated, c.status.getStatus());
    }

    @Test
    public void timeOutKeepsValuesFrom3000AndDefaultsPerKind() {
        // A slot-7 patch defaults to 3000 ms, and setTimeOut keeps only values of at least 3000,
        // so 4000 is kept and 2999 is ignored.
        BaseFloatView c = (BaseFloatView) sdk().createPatchAdContainer(act, 7);
        assertEquals(3000L, (long) c.timeOutMillis);
        c.setTimeOut(4000L);
        c.setTimeOut(2999L);
        assertEquals(4000L, (long) c.timeOutMillis);
        c.setTimeOut(3000L);
        assertEquals(3000L, (long) c.timeOutMillis);
        // The splash and the slot-2 corner default to 5000 ms.
        assertEquals(5000L, (long) ((BaseFloatView) sdk().createSplashAdContainer(act)).timeOutMillis);
        assertEquals(5000L, (long) ((BaseFloatView) sdk().createCornerAdContainer(act, 2)).timeOutMillis); // slot 2
    }

    @Test
    public void skipIsShownFromTotalMinusForcedAlwaysWithoutForcedNeverWithoutDuration() {
        // threshold = totalDuration - forcedDuration = 5 - 3 = 2, and the timer shows once
        // remainingSeconds comes down to 2.
        CountdownAdPresenter<XmlBaseAdView, ImageHolder> p = new CountdownAdPresenter<>();
        WeakReference<XmlBaseAdView> view = new WeakReference<>(new XmlBaseAdView(act, new BaseAdView()));
        ImageHolder ad = image(0); // 5 s, forced 3
        p.bind(new ImageAdViewHolder(), ad, view);
        assertEquals(2, p.threshold);
        assertFalse(p.shouldShowTimer());
        p.remainingSeconds = 2;
        assertTrue(p.shouldShowTimer());
        // With forcedDuration -1 the timer shows at once; with totalDuration -1 as well, the
        // countdown does not run at all.
        ad.forcedDuration = -1;
        p.bind(new ImageAdViewHolder(), ad, view);
        assertTrue(p.shouldShowTimer());
        ad.totalDuration = -1;
        p.bind(new ImageAdViewHolder(), ad, view);
        assertFalse(p.running || p.shouldShowTimer());
    }

    @Test
    public void keyListenerIgnoresKeysBeforeDisplayAndLeavesAfterTheEnd() {
        BaseFloatView c = make(sdk().createPatchAdContainer(act, 7));
        List<KeyEventListener> listeners = KeyEventDispatcher.getInstance().listeners;
        // Added by hand, so the listener is registered without show().
        listeners.add(c.keyListener);
        c.status.initializeStatus();
        // Before display the key is ignored and the listener stays; after finishStatus the next
        // key event removes the listener.
        assertFalse(sdk().onKeyUp(KeyEvent.KEYCODE_BACK, BACK_UP));
        assertTrue(listeners.contains(c.keyListener));
        c.status.finishStatus();
        assertFalse(sdk().onKeyUp(KeyEvent.KEYCODE_BACK, BACK_UP));
        assertTrue(listeners.isEmpty());
    }

    // show(), AdFetchCallback's wiring for the media type, then what AdLoader's listener posts.
    private AdTarget<?, ?, ?> display(BaseFloatView c, MediaType type, AdData ad) {
        // key() comes first so show() gets past the missing-key failure; the fetch it starts does
        // not deliver an ad.
        key();
        c.show();
        idle();
        // SdkHost.wire attaches the loader and target for this media type, the way AdFetchCallback
        // does.
        AdTarget<?, ?, ?> t = SdkHost.wire(c, type);
        sdk().mainHandler.post(new AdDispatchTask(t.loader.loader, ad));
        idle();
        return t;
    }

    private BaseFloatView make(IAdContainer c) {
        // The parent and recorder are set through the chaining setters, and the cast takes each
        // factory's result as a BaseFloatView.
        return (BaseFloatView) c.setParentView(parent).setAdStatusListener(rec);
    }

    private ImageHolder image(int triggerType) {
        // totalDuration 5, forcedDuration 3 and clickTrigger 1; triggerType selects what a click
        // opens.
        ImageHolder h = new ImageHolder(RemoteReporter.gson.fromJson("{'id':701,'sid':'s','res':{'type':1},'conf':"
                + "{'totalDuration':5,'forcedDuration':3,'clickTrigger':1},'triggerConf':{'type':" + triggerType
                + ",'content':'ad details'}}", AdModel.class));
        // The bitmap is set directly on the holder.
        h.bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        return h;
    }

    private VideoAdData video(File clip) throws Exception {
        // The video data reuses image(0)'s model, so it has the same durations and trigger as the
        // image tests.
        VideoAdData d = new VideoAdData(image(0).adModel);
        d.videoFd = new FileInputStream(clip).getFD();
        return d;
    }

    private static void key() {
        // Puts "app-key" under the preference name that show() checks before fetching.
        PrefsStore.getInstance().putString(StringDecryptor.decrypt("", ""), "app-key", true);
    }

    private static KkAdManager sdk() {
        return KkAdManager.getInstance();
    }

    private static void idle() {
        // Runs every task already queued on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void seconds(int n) { // each tick posts the next one a second later
        for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
