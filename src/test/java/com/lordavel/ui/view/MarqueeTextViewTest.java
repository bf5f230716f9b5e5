/*
 * Checks that MarqueeTextView is set up as a single-line marquee and that its onFocusChanged keeps
 * the pressed state on a focus loss, logging under tag x6.
 */
package com.lordavel.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MarqueeTextViewTest {
    @Test
    public void singleLineMarqueeThatHandlesFocusLossAsFocus() {
        MarqueeTextView view = new MarqueeTextView(RuntimeEnvironment.getApplication(), null);
        assertTrue(view.isSingleLine());
        assertEquals(TextUtils.TruncateAt.MARQUEE, view.getEllipsize());

        // A plain view un-presses itself when it loses focus; this one is told it still has it.
        view.setPressed(true);
        // Called directly with gainFocus false, no direction and no previous rect.
        view.onFocusChanged(false, 0, null);
        assertTrue(view.isPressed());
        // The first x6 log entry records the focus flag the view was given, false.
        assertEquals("Marquee focused:false", ShadowLog.getLogsForTag("x6").get(0).msg);
    }
}
