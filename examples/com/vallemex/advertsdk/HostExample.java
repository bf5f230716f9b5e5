/*
 * Drives the ad library through a host app's call sequence in one Robolectric test and prints what
 * each step produced: init with a real key and with a blank one, a banner in a FrameLayout, a
 * two-image screen saver, and a TVVideoView playing a URL with headers. Every listener records
 * into the shared calls list, which printCalls prints and then empties, so each step prints only
 * its own callbacks. The seen counter marks how many requests of host.server are already printed,
 * so printRequests shows only new ones. The steps share that list and counter, so their output
 * depends on running in this order.
 */
package com.vallemex.advertsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.lordavel.ui.view.TVVideoView;
import com.vallemex.advertsdk.cache.UrlConfig;
import com.vallemex.advertsdk.core.external.IAdContainer;
import com.vallemex.advertsdk.core.external.ScreenSaverModel;
import com.vallemex.advertsdk.core.external.listener.OnAdStatusListener;
import com.vallemex.advertsdk.core.external.listener.SdkInitListener;
import com.vallemex.advertsdk.ui.ScreenSaverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.song.videoplayer.QSVideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import testsupport.SdkHost;

/**
 * Plays a TV app on a landscape Activity, calling the library once in the order such an app does,
 * against the ad-server stand-in, and prints what each call gave back. Run it with
 * mvn -q test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class HostExample {
    /**
     * Listener callbacks as text, in arrival order; printCalls empties it after each step.
     */
    private final List<String> calls = new ArrayList<>();
    private SdkHost host;
    /**
     * Count of server requests already printed; printRequests moves it forward and screenSaver
     * waits for two requests past it.
     */
    private int seen;

    @Test
    public void run() throws Exception {
        // Built before the try, so the finally block always has a host whose server it can stop.
        host = new SdkHost(Activity.class);
        try {
            init();
            banner();
            screenSaver();
            player();
        } finally {
            host.server.stop();
            // Resets the process-wide default handler to none, so any handler installed during the
            // run does not outlive this test.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    private void init() throws Exception {
        SdkInitListener listener = new SdkInitListener() {
            @Override public void onInitSuccess() { calls.add("onInitSuccess"); }
            @Override public void onInitFailed(Exception e) { calls.add("onInitFailed(" + e + ")"); }
        };
        // Set before init so the init request goes to host.server.
        UrlConfig.setHostUrl(host.server.url());
        say("== init(activity, \"app-key-1\", listener)");
        KkAdManager.getInstance().init(host.activity, "app-key-1", listener);
        // Waits until the server has seen at least one request, with 5000 as the limit.
        SdkHost.await(() -> !host.server.requests.isEmpty(), 5000);
        SdkHost.await(() -> false, 500); // the answer stops at AppState on OkHttp's thread
        printRequests();
        printCalls("isInit " + KkAdManager.getInstance().isInit());
        say("== init(activity, \" \", listener)");
        // A key of a single space; the next line prints the server's request count, which shows
        // whether this call reached it.
        KkAdManager.getInstance().init(host.activity, " ", listener);
        printCalls("stand-in requests " + host.server.requests.size());
    }

    private void banner() throws Exception {
        FrameLayout parent = new FrameLayout(host.activity);
        host.activity.setContentView(parent);
        say("== createBannerAdContainer(activity, 7) in a parent view, space \"home\", show()");
        IAdContainer banner = KkAdManager.getInstance().createBannerAdContainer(host.activity, 7);
        // Each callback only records its name, so the printed list shows the order in which the
        // container reported its states.
        banner.setParentView(parent).setSpace("home").setAdStatusListener(new OnAdStatusListener() {
            @Override public void onFetch() { calls.add("onFetch"); }
            @Override public void onDisplaying() { calls.add("onDisplaying"); }
            @Override public void onFinished() { calls.add("onFinished"); }
            @Override public void onTerminated() { calls.add("onTerminated"); }
            @Override public void onSkipped() { calls.add("onSkipped"); }
            @Override public void onTriggered() { calls.add("onTriggered"); }
            @Override public void onClosed() { calls.add("onClosed"); }
            @Override public void onFailed(Throwable t) { calls.add("onFailed(" + t + ")"); }
            @Override public void onCountdownEnd() { calls.add("onCountdownEnd"); }
        });
        // Start time for the elapsed seconds printed below; integer division rounds down, so 5999
        // ms prints as 5 s.
        long start = System.currentTimeMillis();
        banner.show();
        // Returns once any callback has arrived, or when the 6000 limit runs out.
        SdkHost.await(() -> !calls.isEmpty(), 6000);
        printRequests();
        printCalls("after " + (System.currentTimeMillis() - start) / 1000 + " s");
    }

    private void screenSaver() throws Exception {
        ScreenSaverModel model = new ScreenSaverModel();
        model.timeGaps = 1;
        model.items = new ArrayList<>();
        for (String path : new String[] {"/saver-0.png", "/saver-1.png"}) {
            ScreenSaverModel.ItemModel item = new ScreenSaverModel.ItemModel();
            // Full URL on host.server; the page listener strips the server part so only the path
            // is printed.
            item.picUrl = host.server.url() + path;
            model.items.add(item);
        }
        say("== startScreenSaver(activity, [/saver-0.png, /saver-1.png], listener)");
        KkAdManager.getInstance().startScreenSaver(host.activity, model,
                (item, index) -> calls.add("onPageChanged(" + item.picUrl.substring(host.server.url().length()) + ", " + index + ")"));
        // Robolectric does not launch started activities; the shadow hands back the intent the SDK
        // started, or null if none.
        Intent intent = shadowOf(host.activity.getApplication()).getNextStartedActivity();
        say("  started " + (intent == null ? "nothing" : intent.getComponent().getShortClassName())
                + ", isScreenSaverShowing() " + KkAdManager.getInstance().isScreenSaverShowing());
        if (intent == null) return;
        // setup runs the activity through create, start, resume and visible, so its own loading
        // begins.
        ActivityController<ScreenSaverActivity> saver = Robolectric.buildActivity(ScreenSaverActivity.class, intent).setup();
        // Expects the two images to be requested, counting from the requests already printed, with
        // 3000 as the limit.
        SdkHost.await(() -> host.server.requests.size() >= seen + 2, 3000);
        printRequests();
        printCalls("isScreenSaverShowing() " + KkAdManager.getInstance().isScreenSaverShowing());
        // Takes the activity through the rest of its lifecycle before the next step.
        saver.pause().stop().destroy();
    }

    private void player() {
        TVVideoView view = new TVVideoView(host.activity);
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Referer", "http://portal.example/");
        say("== TVVideoView.playUrl(\"http://tv.example/live/1.m3u8\", " + headers + ")");
        view.playUrl("http://tv.example/live/1.m3u8", headers);
        // Read through the QSVideoView type to reach its decodeMedia and headers fields.
        QSVideoView player = view;
        say("  decoder " + player.decodeMedia.getSimpleName() + ", headers " + player.headers);
    }

    private void printRequests() {
        // Prints each request from seen up to the current count and leaves seen there, so the next
        // call starts after these.
        for (; seen < host.server.requests.size(); seen++) say("  stand-in saw: " + host.server.requests.get(seen).trim());
    }

    private void printCalls(String then) {
        say("  listener calls " + calls + ", " + then);
        calls.clear();
    }

    private static void say(String line) {
        System.out.println(line);
    }
}
