package com.hjq.permissions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Builds sub-intent chains and launches them from an android.app.Fragment. Only the app details
 * screen is installed here, and starting an intent nothing handles throws ActivityNotFoundException,
 * so launchFromFragment falls back along the chain.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentHelperExample {
    private static String describe(Intent intent) {
        StringBuilder out = new StringBuilder(String.valueOf(intent == null ? null : intent.getAction()));
        for (Intent sub = intent == null ? null : IntentHelper.getSubIntent(intent); sub != null;
                sub = IntentHelper.getSubIntent(sub)) {
            out.append(" -> ").append(sub.getAction());
        }
        return out.toString();
    }

    private static Intent chain(String... actions) {
        Intent head = null;
        for (String action : actions) {
            head = IntentHelper.appendSubIntent(head, new Intent(action, Uri.parse("package:com.host.tv")));
        }
        return head;
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        ComponentName details = new ComponentName("com.android.settings", "com.android.settings.AppDetails");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(details);
        IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(details, filter);

        System.out.println("== appendSubIntent / getInnermostIntent");
        Intent first = chain(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Settings.ACTION_SETTINGS);
        System.out.println("  chain: " + describe(first));
        System.out.println("  innermost: " + IntentHelper.getInnermostIntent(first).getAction());
        Intent second = chain(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, "android.settings.action.MANAGE_WRITE_SETTINGS",
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        System.out.println("  chain: " + describe(second));
        System.out.println("  innermost: " + IntentHelper.getInnermostIntent(second).getAction());
        System.out.println("  appendSubIntent(null, null) -> " + IntentHelper.appendSubIntent(null, null));

        System.out.println("== launchFromFragment");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getFragmentManager().beginTransaction().add(fragment, "permissions").commitNow();
        Intent none = chain("android.settings.MISSING_ONE", "android.settings.MISSING_TWO", "android.settings.MISSING_THREE");
        int requestCode = 1025;
        for (Intent intent : new Intent[] {first, second, none}) {
            boolean started = IntentHelper.launchFromFragment(fragment, intent, requestCode++);
            ShadowActivity.IntentForResult result = shadowOf(activity).getNextStartedActivityForResult();
            System.out.println("  " + describe(intent) + "\n    -> " + started + ", started: "
                    + (result == null ? "nothing" : result.intent.getAction() + " (request " + result.requestCode + ")"));
        }
    }
}
