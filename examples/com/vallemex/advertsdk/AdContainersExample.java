package com.vallemex.advertsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallemex.advertsdk.cache.AdData;
import com.vallemex.advertsdk.cache.AdDispatchTask;
import com.vallemex.advertsdk.cache.AdException;
import com.vallemex.advertsdk.cache.AdFetchCallback;
import com.vallemex.advertsdk.cache.AdHolder;
import com.vallemex.advertsdk.cache.AdModel;
import com.vallemex.advertsdk.cache.AdTarget;
import com.vallemex.advertsdk.cache.AppContext;
import com.vallemex.advertsdk.cache.BaseFloatView;
import com.vallemex.advertsdk.cache.BitmapDiskCache;
import com.vallemex.advertsdk.cache.CountdownAdPresenter;
import com.vallemex.advertsdk.cache.ImageHolder;
import com.vallemex.advertsdk.cache.KeyEventDispatcher;
import com.vallemex.advertsdk.cache.MediaType;
import com.vallemex.advertsdk.cache.PrefsStore;
import com.vallemex.advertsdk.cache.RemoteReporter;
import com.vallemex.advertsdk.cache.StringDecryptor;
import com.vallemex.advertsdk.cache.VideoAdData;
import com.vallemex.advertsdk.core.external.AdPosition;
import com.vallemex.advertsdk.core.external.IAdContainer;
import com.vallemex.advertsdk.core.external.listener.OnAdStatusListener;
import com.vallemex.advertsdk.ui.AdDisplayActivity;
import com.vallemex.advertsdk.ui.XmlBaseAdView;
import com.vallemex.advertsdk.ui.view.VideoAdView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import testsupport.SdkHost;

/**
 * Issue 5, run on an Activity host (SdkHost: the SDK pointed at the stand-in server). Prints each
 * OnAdStatusListener call, the requests the stand-in saw, the views attached and where a job stopped.
 *
 * The display chain is entered where the image loader hands over its ImageHolder carrying a bitmap:
 * AdDispatchTask(adLoader, holder) posted on the SDK's main handler, exactly as AdLoader's listener
 * does, after show() and with the container wired the way AdFetchCallback.onSuccess wires it.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdContainersExample {
    private SdkHost host;
    private FrameLayout parent;
    private static Thread.UncaughtExceptionHandler previousHandler;
    private static final Map<String, Integer> eventStops = new java.util.concurrent.ConcurrentHashMap<>();

    /** Threads without their own handler (OkHttp's, the event logger's) end here when a job stops on them. */
    @BeforeClass
    public static void catchStops() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (t.getName().startsWith("OkHttp")) {
                System.out.println("  [stopped on " + t.getName() + "] " + e + "  at " + sdkFrame(e));
            } else {
                eventStops.merge(e.getClass().getSimpleName() + " at " + sdkFrame(e), 1, Integer::sum);
            }
        });
    }

    @AfterClass
    public static void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }
    private int requestsPrinted;

    /** The five factories of KkAdManager, as the host app calls them (slot 7 for the float kinds). */
    private static Map<String, Function<Activity, IAdContainer>> factories() {
        Map<String, Function<Activity, IAdContainer>> m = new LinkedHashMap<>();
        m.put("splash", a -> KkAdManager.getInstance().createSplashAdContainer(a));
        m.put("fullScreen", a -> KkAdManager.getInstance().createFullScreenAdContainer(a));
        m.put("patch", a -> KkAdManager.getInstance().createPatchAdContainer(a, 7));
        m.put("corner", a -> KkAdManager.getInstance().createCornerAdContainer(a, 7));
        m.put("banner", a -> KkAdManager.getInstance().createBannerAdContainer(a, 7));
        return m;
    }

    @Before
    public void setUp() throws Exception {
        // statics that outlive a Robolectric test (PrefsStore first: SdkHost writes through it)
        PrefsStore.instances.clear();
        KeyEventDispatcher.getInstance().listeners.clear();
        AdHolder.bitmapCache = null;
        host = new SdkHost(Activity.class);
        parent = new FrameLayout(host.activity);
        host.activity.setContentView(parent, new ViewGroup.LayoutParams(960, 540));
        // Every prefs key is hidden (""): UrlConfig.setHostUrl has just stored the host URL under the
        // very key show() reads the app key from. The host starts without a key: clear it.
        String hidden = PrefsStore.getInstance().prefs.getString(StringDecryptor.decrypt("", ""), null);
        if (hidden != null) {
            System.out.println("  (prefs under the hidden key after SdkHost: '" + hidden + "' - cleared)");
        }
        PrefsStore.getInstance().prefs.edit().clear().commit();
        eventStops.clear();
    }

    @After
    public void tearDown() {
        printRequests();
        eventStops.forEach((where, n) -> System.out.println("  (event reporting: " + n + " AdLogger event(s) stopped, "
                + where + ")"));
        host.server.stop();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void job1_eachFactoryGivesAWorkingContainer() {
        title("1. create*AdContainer: setters, show() with no key, close()");
        for (Map.Entry<String, Function<Activity, IAdContainer>> f : factories().entrySet()) {
            String name = f.getKey();
            IAdContainer c = f.getValue().apply(host.activity);
            BaseFloatView b = (BaseFloatView) c;
            System.out.println(name + ": " + c.getClass().getSimpleName() + " type=" + b.config + " slot=" + b.slot
                    + " default timeOutMillis=" + b.timeOutMillis);
            try {
                c.setParentView(null);
                System.out.println("  setParentView(null) returned");
            } catch (AdException e) {
                System.out.println("  setParentView(null) -> AdException");
            }
            c.setParentView(parent).setAdPosition(AdPosition.LEFT_TOP).setSpace("home").setAutoClose(false)
                    .setAdStatusListener(printer(name));
            c.setTimeOut(1000L);
            System.out.println("  setTimeOut(1000) -> timeOutMillis=" + b.timeOutMillis);
            c.setTimeOut(4000L);
            System.out.println("  setTimeOut(4000) -> timeOutMillis=" + b.timeOutMillis + " position=" + b.adPosition
                    + " space=" + b.space + " autoClose=" + b.autoClose + " parent set=" + (b.getParentView() == parent));
            System.out.println("  show() with no key stored:");
            c.show();
            idle();
            System.out.println("  show() again:");
            c.show();
            idle();
            c.close();
            idle();
            System.out.println("  close() with no ad: no call; key listeners=" + KeyEventDispatcher.getInstance().listeners.size());
        }
        printRequests();
    }

    @Test
    public void job2_showWithKeyPostsTheSlotRequestThenTimesOut() throws Exception {
        title("2. show() with a key stored: slot request, key listener, timeout");
        storeKey("app-key-1");
        List<BaseFloatView> shown = new ArrayList<>();
        for (Map.Entry<String, Function<Activity, IAdContainer>> f : factories().entrySet()) {
            BaseFloatView c = (BaseFloatView) f.getValue().apply(host.activity);
            c.setParentView(parent).setSpace("space-" + f.getKey()).setAdStatusListener(printer(f.getKey()));
            shown.add(c);
        }
        BaseFloatView byId = (BaseFloatView) KkAdManager.getInstance().createPatchAdContainer(host.activity, 3);
        byId.adId = 301L;
        byId.enableCache = true;
        byId.setAdStatusListener(printer("patch(adId=301)"));
        shown.add(byId);
        long start = SystemClock.uptimeMillis();
        long wall = System.currentTimeMillis();
        for (BaseFloatView c : shown) {
            c.show();
        }
        idle();
        System.out.println("key listeners registered=" + KeyEventDispatcher.getInstance().listeners.size()
                + " timers=" + shown.stream().filter(c -> c.timer != null).count() + "/" + shown.size());
        System.out.println("second show() on splash:");
        shown.get(0).show();
        idle();
        SdkHost.await(() -> host.server.requests.size() >= shown.size(), 3000);
        printRequests();
        SdkHost.await(() -> shown.stream().allMatch(c -> c.status.isFailedStatus()), 8000);
        for (BaseFloatView c : shown) {
            System.out.println("  " + c.config + " timeOutMillis=" + c.timeOutMillis + " status failed="
                    + c.status.isFailedStatus() + " timer=" + c.timer);
        }
        System.out.println("(all failed within " + (System.currentTimeMillis() - wall) + " ms wall time)"
                + " key listeners left=" + KeyEventDispatcher.getInstance().listeners.size());
    }

    @Test
    public void job2b_aFetchedAdStopsInTheImageLoader() throws Exception {
        title("2b. a fetched ad handed to AdFetchCallback.onSuccess (after ResponseParser, which stops at AppState)");
        storeKey("app-key-1");
        BaseFloatView c = (BaseFloatView) KkAdManager.getInstance().createPatchAdContainer(host.activity, 7);
        c.setParentView(parent).setAdStatusListener(printer("patch"));
        c.show();
        idle();
        new AdFetchCallback(c.requestHelper).onSuccess(model(7, 0));
        SdkHost.await(() -> c.status.isFailedStatus(), 3000);
        printRequests();
    }

    @Test
    public void job3_displayChainToFinishedWithAutoClose() throws Exception {
        title("3. display chain: attach, onDisplaying, countdown, onCountdownEnd, onFinished (autoClose)");
        storeKey("app-key-1");
        for (Map.Entry<String, Function<Activity, IAdContainer>> f : factories().entrySet()) {
            System.out.println(f.getKey() + ":");
            BaseFloatView c = (BaseFloatView) f.getValue().apply(host.activity);
            c.setParentView(parent).setAdStatusListener(printer(f.getKey()));
            AdTarget<?, ?, ?> t = showAndHandOver(c, 7, 0);
            XmlBaseAdView view = (XmlBaseAdView) t.target.viewRef.get();
            CountdownAdPresenter<?, ?> p = (CountdownAdPresenter<?, ?>) t.target.presenter;
            for (int s = 0; s < 6 && c.currentAd != null; s++) {
                System.out.println("  t=" + s + "s remaining=" + p.remainingSeconds + " countdown visible="
                        + (view.countdownTips.getVisibility() == View.VISIBLE) + " text='" + view.countdownTips.getText()
                        + "' skip shown=" + (view.skipTipsView.getVisibility() == View.VISIBLE));
                seconds(1);
            }
            System.out.println("  after: view in parent=" + (view.getParent() == parent) + " parent children="
                    + parent.getChildCount() + " currentAd=" + c.currentAd);
        }
        System.out.println("banner with setAutoClose(false):");
        BaseFloatView keep = (BaseFloatView) KkAdManager.getInstance().createBannerAdContainer(host.activity, 7);
        keep.setParentView(parent).setAutoClose(false).setAdStatusListener(printer("banner, no autoClose"));
        AdTarget<?, ?, ?> kt = showAndHandOver(keep, 7, 0);
        seconds(5);
        System.out.println("  after 5 s: view in parent=" + (kt.target.viewRef.get().getParent() == parent)
                + " displaying=" + keep.status.isDisplay());
        keep.close();
        idle();
        printRequests();
    }

    @Test
    public void job3b_noParentView() throws Exception {
        title("3b. no parent view: the decor view (corner layout's gravity per AdPosition)");
        storeKey("app-key-1");
        ViewGroup decor = (ViewGroup) host.activity.getWindow().getDecorView();
        BaseFloatView splash = (BaseFloatView) KkAdManager.getInstance().createSplashAdContainer(host.activity);
        splash.setAdStatusListener(printer("splash"));
        AdTarget<?, ?, ?> t = showAndHandOver(splash, 7, 0);
        View v = t.target.viewRef.get();
        System.out.println("  splash view in decor=" + (v != null && v.getParent() == decor) + " lp=" + (v == null ? null
                : v.getLayoutParams().width + "x" + v.getLayoutParams().height));
        splash.close();
        idle();
        for (AdPosition pos : AdPosition.values()) {
            BaseFloatView corner = (BaseFloatView) KkAdManager.getInstance().createCornerAdContainer(host.activity, 5);
            corner.setAdPosition(pos).setAdStatusListener(printer("corner " + pos));
            AdTarget<?, ?, ?> ct = showAndHandOver(corner, 5, 0);
            View cv = ct == null || ct.target.viewRef == null ? null : ct.target.viewRef.get();
            System.out.println("  corner " + pos + " attached=" + (cv != null && cv.getParent() == decor)
                    + (cv != null && cv.getLayoutParams() instanceof FrameLayout.LayoutParams
                    ? " gravity=" + gravity(((FrameLayout.LayoutParams) cv.getLayoutParams()).gravity) : ""));
        }
    }

    @Test
    public void job4_backKeySkipsWhenSkippingIsShown() throws Exception {
        title("4. back key through KkAdManager.onKeyUp");
        storeKey("app-key-1");
        BaseFloatView c = (BaseFloatView) KkAdManager.getInstance().createPatchAdContainer(host.activity, 7);
        c.setParentView(parent).setAdStatusListener(printer("patch"));
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        c.show();
        idle();
        System.out.println("  after show(), before display: key listener registered="
                + KeyEventDispatcher.getInstance().listeners.contains(c.keyListener) + " onKeyUp(BACK)="
                + KkAdManager.getInstance().onKeyUp(KeyEvent.KEYCODE_BACK, up));
        AdTarget<?, ?, ?> t = handOverImage(c, 7, 0);
        System.out.println("  onKeyUp(BACK, ACTION_DOWN)=" + KkAdManager.getInstance().onKeyUp(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        CountdownAdPresenter<?, ?> p = (CountdownAdPresenter<?, ?>) t.target.presenter;
        System.out.println("  remaining=" + p.remainingSeconds + " (skippable at <= " + p.threshold + ") onKeyUp(BACK)="
                + KkAdManager.getInstance().onKeyUp(KeyEvent.KEYCODE_BACK, up));
        idle();
        seconds(2);
        System.out.println("  remaining=" + p.remainingSeconds + " onKeyUp(BACK)="
                + KkAdManager.getInstance().onKeyUp(KeyEvent.KEYCODE_BACK, up));
        idle();
        System.out.println("  parent children=" + parent.getChildCount() + " key listeners="
                + KeyEventDispatcher.getInstance().listeners.size());
    }

    @Test
    public void job5_clickWithClickTrigger1() throws Exception {
        title("5. click (clickTrigger 1) per trigger type");
        storeKey("app-key-1");
        for (int type = 0; type <= 2; type++) {
            BaseFloatView c = (BaseFloatView) KkAdManager.getInstance().createBannerAdContainer(host.activity, 7);
            c.setParentView(parent).setAdStatusListener(printer("banner trigger type " + type));
            AdTarget<?, ?, ?> t = showAndHandOver(c, 7, type);
            View v = t.target.viewRef.get();
            System.out.println("  performClick=" + v.performClick());
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                System.out.println("  no activity started; view in parent=" + (v.getParent() == parent));
            } else {
                Activity shown = Robolectric.buildActivity(AdDisplayActivity.class, next).setup().get();
                TextView content = shown.findViewById(R.id.ad_display_content);
                System.out.println("  started " + next.getComponent().getShortClassName() + " showing '"
                        + content.getText() + "'; ad view in parent=" + (v.getParent() == parent));
            }
        }
    }

    @Test
    public void job6_closeAndDetach() throws Exception {
        title("6. close() and a detached view");
        storeKey("app-key-1");
        BaseFloatView a = (BaseFloatView) KkAdManager.getInstance().createCornerAdContainer(host.activity, 7);
        a.setParentView(parent).setAdStatusListener(printer("corner"));
        showAndHandOver(a, 7, 0);
        a.close();
        idle();
        System.out.println("  after close(): parent children=" + parent.getChildCount());
        BaseFloatView b = (BaseFloatView) KkAdManager.getInstance().createFullScreenAdContainer(host.activity);
        b.setParentView(parent).setAdStatusListener(printer("fullScreen"));
        AdTarget<?, ?, ?> t = showAndHandOver(b, 7, 0);
        System.out.println("  host removes the ad view from its parent:");
        parent.removeView(t.target.viewRef.get());
        idle();
        System.out.println("  currentAd=" + b.currentAd + " key listeners=" + KeyEventDispatcher.getInstance().listeners.size());
    }

    @Test
    public void job7_videoViewPlayStates() throws Exception {
        title("7. VideoAdViewFactory: play state 3 shows the ad, -1 fails it");
        storeKey("app-key-1");
        File clip = new File(host.activity.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[64]);
        }
        for (int error = 0; error <= 1; error++) {
            // Robolectric's MediaPlayer: prepares at once (3) or never prepares, then the error (-1)
            final int delay = error == 0 ? 0 : -1;
            ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, delay));
            BaseFloatView c = (BaseFloatView) KkAdManager.getInstance().createFullScreenAdContainer(host.activity);
            String name = error == 0 ? "fullScreen video" : "fullScreen video (player error)";
            c.setParentView(parent).setAdStatusListener(printer(name));
            c.show();
            idle();
            AdTarget<?, ?, ?> t = SdkHost.wire(c, MediaType.VIDEO);
            VideoAdData data = new VideoAdData(model(7, 0));
            data.videoFd = new FileInputStream(clip).getFD();
            handOver(t, data);
            VideoAdView view = (VideoAdView) t.target.viewRef.get();
            System.out.println("  video view attached=" + (view.getParent() == parent) + " playState="
                    + view.getAdVideoView().playState);
            if (error == 1) {
                shadowOf(view.getAdVideoView().mediaPlayer).invokeErrorListener(1, 0);
                idle();
            }
            System.out.println("  playState=" + view.getAdVideoView().playState + " displayed=" + c.status.isDisplay()
                    + " failed=" + c.status.isFailedStatus());
            c.close();
            idle();
        }
    }

    // ---------------------------------------------------------------- helpers

    /** show(), then wire and hand over an ImageHolder with a bitmap; returns the image target. */
    private AdTarget<?, ?, ?> showAndHandOver(BaseFloatView c, int slot, int triggerType) {
        c.show();
        idle();
        return handOverImage(c, slot, triggerType);
    }

    private AdTarget<?, ?, ?> handOverImage(BaseFloatView c, int slot, int triggerType) {
        AdTarget<?, ?, ?> t = SdkHost.wire(c, MediaType.IMAGE);
        ImageHolder holder = new ImageHolder(model(slot, triggerType));
        holder.imageUrl = holder.adModel.res.content;
        holder.bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        handOver(t, holder);
        View v = t.target.viewRef == null ? null : t.target.viewRef.get();
        System.out.println("  attached: " + (v == null ? "nothing" : v.getClass().getSimpleName() + " to "
                + (v.getParent() == null ? "no parent" : v.getParent().getClass().getSimpleName())));
        return t;
    }

    /** What AdLoader's listener does with the loaded ad: post AdDispatchTask on the main handler. */
    private static void handOver(AdTarget<?, ?, ?> t, AdData ad) {
        KkAdManager.getInstance().mainHandler.post(new AdDispatchTask(t.loader.loader, ad));
        idle();
    }

    /** The ad the stand-in serves for a slot (5 s, skippable after 3 s shown, click trigger 1). */
    private AdModel model(int slot, int triggerType) {
        String url = host.server.url();
        return RemoteReporter.gson.fromJson("{'id':" + (slot * 100 + 1) + ",'sid':'slot-" + slot + "',"
                + "'res':{'type':1,'md5':'','content':'" + url + "/ad-" + slot + ".png'},"
                + "'conf':{'totalDuration':5,'forcedDuration':3,'clickTrigger':1},"
                + "'triggerConf':{'type':" + triggerType + ",'content':'ad " + slot + " details'},"
                + "'monitored':{'type':1,'list':[{'content':'" + url + "/monitor?a=1','sync':true}]}}", AdModel.class);
    }

    private static void storeKey(String key) {
        PrefsStore.getInstance().putString(StringDecryptor.decrypt("", ""), key, true);
    }

    /** Advances the main looper's clock second by second (a tick posts the next one 1 s later). */
    private static void seconds(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void printRequests() {
        List<String> all = host.server.requests;
        for (; requestsPrinted < all.size(); requestsPrinted++) {
            String r = all.get(requestsPrinted);
            System.out.println("  stand-in saw: " + (r.length() > 160 ? r.substring(0, 160) + "..." : r));
        }
    }

    private static String gravity(int g) {
        return ((g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? "LEFT" : "RIGHT") + "|"
                + ((g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? "TOP" : "BOTTOM");
    }

    private static String sdkFrame(Throwable e) {
        for (Throwable x = e; x != null; x = x.getCause()) {
            for (StackTraceElement s : x.getStackTrace()) {
                if (s.getClassName().startsWith("com.vallemex")) return s.toString();
            }
        }
        return "?";
    }

    private static void title(String s) {
        System.out.println();
        System.out.println("=== " + s);
    }

    private static OnAdStatusListener printer(String name) {
        return new OnAdStatusListener() {
            void p(String s) {
                System.out.println("  [" + name + "] " + s);
            }

            @Override public void onFetch() { p("onFetch"); }
            @Override public void onDisplaying() { p("onDisplaying"); }
            @Override public void onFinished() { p("onFinished"); }
            @Override public void onTerminated() { p("onTerminated"); }
            @Override public void onSkipped() { p("onSkipped"); }
            @Override public void onTriggered() { p("onTriggered"); }
            @Override public void onClosed() { p("onClosed"); }
            @Override public void onCountdownEnd() { p("onCountdownEnd"); }

            @Override
            public void onFailed(Throwable t) {
                p("onFailed " + t + (t.getCause() != null ? " <- " + t.getCause() : "") + "  at " + sdkFrame(
                        t.getCause() != null ? t.getCause() : t));
            }
        };
    }
}
