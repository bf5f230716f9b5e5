/*
 * A test fixture that plays the host app. It builds a Robolectric activity, starts
 * AdServerStandIn, resets the state held on AdSdkManager.INSTANCE, and points AppContext and
 * UrlConfig at that activity and server, so each test starts from the same SDK state. await polls
 * a condition while running the main looper. wire connects an ad container to its target for a
 * media type.
 */
package testsupport;

import android.app.Activity;

import com.vallemex.advertsdk.cache.AdHolder;
import com.vallemex.advertsdk.cache.AdSdkManager;
import com.vallemex.advertsdk.cache.AdTarget;
import com.vallemex.advertsdk.cache.AppContext;
import com.vallemex.advertsdk.cache.BaseFloatView;
import com.vallemex.advertsdk.cache.BitmapDiskCache;
import com.vallemex.advertsdk.cache.MediaType;
import com.vallemex.advertsdk.cache.UrlConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.function.BooleanSupplier;

import stub.server.AdServerStandIn;

/** Plays the host app for the example and tests: an Activity, and the SDK pointed at the stand-in server. */
public final class SdkHost {
    public final Activity activity;
    public final AdServerStandIn server;

    public SdkHost(Class<? extends Activity> activityClass) throws Exception {
        // setup takes the activity through create, start and resume, so it is ready for init and
        // startScreenSaver.
        activity = Robolectric.buildActivity(activityClass).setup().get();
        server = new AdServerStandIn();
        // The singleton's fields outlive a single test, so each host resets them: not initialised,
        // no retries, no listener, no receiver.
        AdSdkManager.INSTANCE.initialized = false;
        AdSdkManager.INSTANCE.retryCount = 0;
        AdSdkManager.INSTANCE.screenSaverListener = null;
        AdSdkManager.INSTANCE.appReceiver = null;
        AppContext.setContext(activity.getApplicationContext());
        // setHostUrl also stores the host in preferences, so later requests go to this server even
        // after the field is cleared.
        UrlConfig.setHostUrl(server.url());
    }

    /** Runs the main looper until done holds or millis pass; OkHttp answers arrive on other threads. */
    public static boolean await(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Idling first runs any posted main-thread work, such as retries or callbacks, before
            // each check.
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return true;
            // The condition is checked before the deadline, so one that becomes true on the last
            // pass still returns true.
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }

    /** Wires the container's target for the media type the way AdFetchCallback.onSuccess does. */
    public static AdTarget<?, ?, ?> wire(BaseFloatView container, MediaType type) {
        // typedLoaders is keyed by the media type's getType value.
        AdTarget<?, ?, ?> target = container.typedLoaders.get(type.getType());
        container.currentAd = target;
        // The target holds the container's parent view only weakly.
        target.viewHelper.containerRef = new WeakReference<>(container.getParentView());
        target.loader.viewHelper = target.viewHelper;
        // The loader shares the target's view helper and reports to the container.
        target.loader.listener = container;
        // The bitmap cache is static and is created once, on first use.
        if (AdHolder.bitmapCache == null) {
            try {
                AdHolder.bitmapCache = new BitmapDiskCache(AppContext.getContext());
            } catch (java.io.IOException e) {
                // Rethrown unchecked so that callers do not have to handle IOException.
                throw new IllegalStateException(e);
            }
        }
        return target;
    }
}
