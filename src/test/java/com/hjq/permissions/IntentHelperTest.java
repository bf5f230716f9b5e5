/*
 * Robolectric tests for IntentHelper's chains of fallback intents and for launching such a chain
 * from a platform Fragment. The first test builds a three-intent chain and checks the null cases.
 * The second registers a single resolvable activity with the shadow package manager. It then
 * checks that the launch starts the first intent in the chain that resolves, or starts nothing and
 * returns false.
 */
package com.hjq.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentHelperTest {
    @Test
    public void appendSubIntentChainsAtTheInnermost() {
        Intent a = new Intent("a"), b = new Intent("b"), c = new Intent("c");
        // appendSubIntent returns the head each time, and c is attached below b rather than in
        // place of it, as the next two assertions show.
        assertSame(a, IntentHelper.appendSubIntent(a, b));
        assertSame(a, IntentHelper.appendSubIntent(a, c));
        assertEquals("b", IntentHelper.getSubIntent(a).getAction());
        assertEquals("c", IntentHelper.getInnermostIntent(a).getAction());

        // A null head yields the sub-intent itself, a null sub-intent leaves the head unchanged,
        // and two nulls give null.
        assertSame(b, IntentHelper.appendSubIntent(null, b));
        assertSame(a, IntentHelper.appendSubIntent(a, null));
        assertNull(IntentHelper.appendSubIntent(null, null));
    }

    @Test
    public void launchFromFragmentFallsBackToTheFirstIntentThatStarts() {
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities(true), a start fails for any intent no registered activity
        // resolves, which lets the chain fall past "missing".
        shadowOf(app).checkActivities(true);
        ComponentName settings = new ComponentName(app, "Settings");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter("settings");
        // Implicit intents resolve only to filters that carry CATEGORY_DEFAULT, so without it
        // Intent("settings") would not match either.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, filter);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment synchronously, so it already has a host activity to
        // start from.
        activity.getFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        Intent chain = IntentHelper.appendSubIntent(new Intent("missing"), new Intent("settings"));
        assertTrue(IntentHelper.launchFromFragment(fragment, chain, 7));
        // The recorded launch carries the second intent's action, not the first.
        assertEquals("settings", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        Intent none = IntentHelper.appendSubIntent(new Intent("missing"), new Intent("also.missing"));
        assertFalse(IntentHelper.launchFromFragment(fragment, none, 7));
        // When no intent in the chain resolves, no launch is recorded.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
