package com.vallemex.advertsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.vallemex.advertsdk.cache.AdSdkManager;
import com.vallemex.advertsdk.core.external.ScreenSaverModel;
import com.vallemex.advertsdk.core.external.listener.OnScreenSaverListener;
import com.vallemex.advertsdk.ui.ScreenSaverActivity;
import com.vallemex.advertsdk.ui.widget.ScreenSaverItemFragment;
import com.vallemex.advertsdk.ui.widget.SlideCloseFrameLayout;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stub.server.AdServerStandIn;
import testsupport.SdkHost;

/**
 * Issue 6: the screen saver, run on a landscape Activity host against the ad-server stand-in.
 * Prints each OnScreenSaverListener call, the requests the stand-in saw, and where a job stops.
 * Robolectric draws no frames, so the host draws the window itself (frames()) as a display would:
 * that is what lets the ViewPager finish its page scroll. A finishing activity is taken down by the
 * host's controller (pause/stop/destroy), as the system would.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "land")
public class ScreenSaverExample {
    private SdkHost host;
    private int seen;

    private static void p(String line) {
        System.out.println("[ScreenSaverExample] " + line);
    }

    private final OnScreenSaverListener listener = (item, index) -> p("  onPageChanged(" + path(item.picUrl) + ", " + index + ")");

    private static String path(String url) {
        return url == null ? null : url.replaceFirst("http://127\\.0\\.0\\.1:\\d+", "");
    }

    private ScreenSaverModel model(String... paths) {
        ScreenSaverModel model = new ScreenSaverModel();
        model.timeGaps = 1;
        model.items = new ArrayList<>();
        for (String path : paths) {
            ScreenSaverModel.ItemModel item = new ScreenSaverModel.ItemModel();
            item.picUrl = path.startsWith("http") ? path : host.server.url() + path;
            model.items.add(item);
        }
        return model;
    }

    /** A URL nothing answers: a stand-in that was started and stopped again. */
    private static String deadUrl(String path) throws Exception {
        AdServerStandIn gone = new AdServerStandIn();
        gone.stop();
        return gone.url() + path;
    }

    private void requests() {
        List<String> all = host.server.requests;
        for (; seen < all.size(); seen++) p("  stand-in saw: " + all.get(seen).trim());
    }

    /**
     * Runs a step and prints, for each stack trace the SDK printed meanwhile (its own catches call
     * printStackTrace), the exception and the first SDK frame: where that step stopped.
     */
    private static void traced(Runnable step) {
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buffer, true));
        try {
            step.run();
        } finally {
            System.setErr(err);
        }
        // Exception line (thread name dropped) + first SDK frame -> how many times it was printed.
        Map<String, Integer> stops = new LinkedHashMap<>();
        String exception = null;
        for (String line : buffer.toString().split("\n")) {
            if (!line.startsWith("\t") && !line.startsWith("Caused")) {
                exception = line.trim().replaceFirst("^Exception in thread \"[^\"]*\" ", "uncaught on a pool thread: ");
            } else if (exception != null && line.contains("at com.vallemex")) {
                stops.merge(exception + "  at " + line.trim().substring(3), 1, Integer::sum);
                exception = null;
            }
        }
        stops.forEach((stop, times) -> p("  stopped: " + stop + (times > 1 ? "  (x" + times + ")" : "")));
    }

    /** startScreenSaver, then the activity it started (null when none was). */
    private ActivityController<ScreenSaverActivity> start(Activity context, ScreenSaverModel model, String label) {
        p(label);
        traced(() -> AdSdkManager.INSTANCE.startScreenSaver(context, model, listener));
        Intent intent = shadowOf(context.getApplication()).getNextStartedActivity();
        p("  started: " + (intent == null ? "nothing" : intent.getComponent().getShortClassName())
                + ", isScreenSaverShowing()=" + AdSdkManager.INSTANCE.isScreenSaverShowing());
        if (intent == null) return null;
        List<ActivityController<ScreenSaverActivity>> built = new ArrayList<>();
        traced(() -> built.add(Robolectric.buildActivity(ScreenSaverActivity.class, intent).setup()));
        return built.get(0);
    }

    /** Advances the main looper clock in 50 ms frames, drawing the window after each. */
    private static void frames(Activity activity, long millis) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(470, 320, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static String shown(ScreenSaverActivity activity) {
        StringBuilder out = new StringBuilder();
        int current = activity.screenSaverView.pager.getCurrentItem();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScreenSaverItemFragment && f.getView() != null) {
                ScreenSaverItemFragment item = (ScreenSaverItemFragment) f;
                boolean onScreen = f.getView().getLeft() == current * f.getView().getWidth();
                out.append(onScreen ? " [item " : " item ").append(item.index)
                        .append(item.imageView.getDrawable() == null ? " no picture" : " picture").append(onScreen ? "]" : "");
            }
        }
        return "page " + current + ":" + out;
    }

    private static void touch(SlideCloseFrameLayout layout, long down, long at, int action, float rawY) {
        MotionEvent event = MotionEvent.obtain(down, at, action, 100, rawY, 0);
        layout.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void job1to3_servedPicturesRotateOthersAreIgnoredASlideClosesIt() throws Exception {
        host = new SdkHost(Activity.class);
        p("host " + host.activity.getClass().getSimpleName() + ", orientation " + host.activity.getResources().getConfiguration().orientation + " (2 = landscape), stand-in " + host.server.url());

        p("== ignored: null model, model with no items");
        start(host.activity, null, "startScreenSaver(context, null, listener)");
        start(host.activity, model(), "startScreenSaver(context, model with no items, listener)");

        p("== three served pictures, timeGaps 1");
        ActivityController<ScreenSaverActivity> controller = start(host.activity, model("/saver-0.png", "/saver-1.png", "/saver-2.png"),
                "startScreenSaver(context, model[/saver-0.png, /saver-1.png, /saver-2.png], listener)");
        ScreenSaverActivity saver = controller.get();
        SdkHost.await(() -> shown(saver).split(" picture", -1).length > 2, 3000);
        requests();
        p("  " + shown(saver));
        for (int second = 1; second <= 4; second++) {
            frames(saver, 1000);
            requests();
            p("  t+" + second + "s " + shown(saver) + ", isScreenSaverShowing()=" + AdSdkManager.INSTANCE.isScreenSaverShowing());
        }

        p("== ignored while one shows");
        start(host.activity, model("/other.png"), "startScreenSaver(context, model[/other.png], listener) again");
        requests();

        SlideCloseFrameLayout layout = (SlideCloseFrameLayout) saver.containerView;
        int height = layout.getHeight();
        p("== short slide: container height " + height + ", bottom fifth is rawY > " + (height - height / 5f) + ", hint alpha " + saver.slideHintView.getAlpha());
        long down = SystemClock.uptimeMillis();
        touch(layout, down, down, MotionEvent.ACTION_DOWN, height - 20);
        p("  DOWN rawY " + (height - 20) + ": hint alpha " + saver.slideHintView.getAlpha());
        touch(layout, down, down + 30, MotionEvent.ACTION_MOVE, height - 30);
        touch(layout, down, down + 60, MotionEvent.ACTION_MOVE, height - 50);
        p("  MOVE to rawY " + (height - 50) + ": closing=" + layout.closing + ", translationY " + layout.getTranslationY());
        // Frames one at a time (16 ms), so the spring-back animation can be watched as it runs.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        touch(layout, down, down + 400, MotionEvent.ACTION_UP, height - 50);
        p("  UP: hint alpha " + saver.slideHintView.getAlpha() + ", translationY " + layout.getTranslationY() + ", dragOffset " + layout.dragOffset);
        for (int t = 50; t <= 400; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            p("  UP+" + t + "ms translationY " + layout.getTranslationY() + ", dragOffset " + layout.dragOffset + ", finishing " + saver.isFinishing());
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PropertyValuesHolder")) p("  log W/PropertyValuesHolder: " + item.msg);
        p("  container background #" + Integer.toHexString(((ColorDrawable) layout.getBackground()).getColor()));
        ShadowChoreographer.setPaused(false);
        p("== DOWN above the bottom fifth");
        down = SystemClock.uptimeMillis();
        touch(layout, down, down, MotionEvent.ACTION_DOWN, height / 2f);
        p("  DOWN rawY " + height / 2f + ": hint alpha " + saver.slideHintView.getAlpha());
        long start = down;
        traced(() -> {
            touch(layout, start, start + 30, MotionEvent.ACTION_MOVE, height / 2f - 20);
            touch(layout, start, start + 60, MotionEvent.ACTION_MOVE, height / 2f - 120);
        });
        p("  MOVE up 120 px: closing=" + layout.closing + ", translationY " + layout.getTranslationY());
        touch(layout, down, down + 90, MotionEvent.ACTION_UP, height / 2f - 150);
        frames(saver, 400);
        p("  UP+400ms: hint alpha " + saver.slideHintView.getAlpha() + ", finishing " + saver.isFinishing());

        p("== slide up from the bottom fifth");
        down = SystemClock.uptimeMillis();
        touch(layout, down, down, MotionEvent.ACTION_DOWN, height - 10);
        p("  DOWN rawY " + (height - 10) + ": hint alpha " + saver.slideHintView.getAlpha());
        touch(layout, down, down + 20, MotionEvent.ACTION_MOVE, height - 30);
        touch(layout, down, down + 40, MotionEvent.ACTION_MOVE, height - 150);
        p("  MOVE to rawY " + (height - 150) + ": closing=" + layout.closing + ", translationY " + layout.getTranslationY());
        touch(layout, down, down + 60, MotionEvent.ACTION_UP, height - 200);
        p("  UP: hint alpha " + saver.slideHintView.getAlpha() + ", animation " + layout.getAnimation().getClass().getSimpleName() + ", finishing " + saver.isFinishing());
        frames(saver, 400);
        p("  UP+400ms: finishing " + saver.isFinishing() + ", isScreenSaverShowing()=" + AdSdkManager.INSTANCE.isScreenSaverShowing());
        controller.pause().stop().destroy();
        p("  destroyed: isScreenSaverShowing()=" + AdSdkManager.INSTANCE.isScreenSaverShowing());
        host.server.stop();
    }

    @Test
    public void job4a_pictureThatCannotBeHadLeavesTheRotation() throws Exception {
        host = new SdkHost(Activity.class);
        String dead = deadUrl("/saver-1.png");
        p("== item 1's picture cannot be had (" + dead + ": nothing listens)");
        ActivityController<ScreenSaverActivity> controller = start(host.activity, model("/saver-0.png", dead, "/saver-2.png"),
                "startScreenSaver(context, model[/saver-0.png, <dead>/saver-1.png, /saver-2.png], listener)");
        ScreenSaverActivity saver = controller.get();
        SdkHost.await(() -> saver.screenSaverView.pageState.completedIndexes.contains(1), 3000);
        requests();
        p("  completed items " + saver.screenSaverView.pageState.completedIndexes + "; " + shown(saver));
        for (int second = 1; second <= 4; second++) {
            frames(saver, 1000);
            SdkHost.await(() -> false, 200);
            requests();
            p("  t+" + second + "s " + shown(saver) + ", completed " + saver.screenSaverView.pageState.completedIndexes);
        }
        controller.pause().stop().destroy();
        host.server.stop();
    }

    @Test
    public void job4b_everyItemCompletedClosesTheActivity() throws Exception {
        host = new SdkHost(Activity.class);
        p("== no picture can be had");
        ActivityController<ScreenSaverActivity> controller = start(host.activity,
                model(deadUrl("/a.png"), deadUrl("/b.png"), deadUrl("/c.png")), "startScreenSaver(context, model[3 dead pictures], listener)");
        ScreenSaverActivity saver = controller.get();
        boolean finished = SdkHost.await(saver::isFinishing, 3000);
        p("  completed " + saver.screenSaverView.pageState.completedIndexes + ", finishing " + finished);
        controller.pause().stop().destroy();
        p("  destroyed: isScreenSaverShowing()=" + AdSdkManager.INSTANCE.isScreenSaverShowing());
        host.server.stop();
    }

    @Test
    @Config(qualifiers = "port")
    public void job2_portraitHostIsIgnored() throws Exception {
        host = new SdkHost(Activity.class);
        p("host orientation " + host.activity.getResources().getConfiguration().orientation + " (1 = portrait)");
        start(host.activity, model("/saver-0.png"), "startScreenSaver(portrait context, model[/saver-0.png], listener)");
        requests();
        p("  stand-in requests: " + host.server.requests.size());
        host.server.stop();
    }
}
