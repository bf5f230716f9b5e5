/*
 * Tests the slide-to-close container of ScreenSaverActivity with hand-built touch events on a
 * landscape screen 320 px high, where the bottom fifth starts below 256. A down inside the bottom
 * fifth sets the slide hint's alpha to 1. Moves then translate the layout by the drag. On up, the
 * hint returns to 0.5, and the activity either finishes or the layout springs back to 0. A down
 * above the bottom fifth starts no slide.
 */
package com.vallemex.advertsdk.ui.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.vallemex.advertsdk.cache.AdSdkManager;
import com.vallemex.advertsdk.ui.ScreenSaverActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import testsupport.SdkHost;

/** Sliding the screen saver up from the bottom fifth of the screen (320 px high in landscape). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SlideCloseFrameLayoutTest {
    private SdkHost host;
    private ActivityController<ScreenSaverActivity> controller;
    private SlideCloseFrameLayout layout;
    /**
     * All events of one gesture share this down time.
     */
    private long down;

    private ScreenSaverActivity open() throws Exception {
        host = new SdkHost(Activity.class);
        controller = ScreenSaverViewTest.show(host, new ArrayList<>(), host.server.url() + "/0.png");
        layout = (SlideCloseFrameLayout) controller.get().containerView;
        return controller.get();
    }

    private void touch(int action, long at, float rawY) {
        // Only ACTION_DOWN resets the down time, so at is each event's offset in milliseconds from
        // the start of the gesture.
        if (action == MotionEvent.ACTION_DOWN) down = SystemClock.uptimeMillis();
        // x stays at 100 and only y varies; the meta state is 0.
        MotionEvent event = MotionEvent.obtain(down, down + at, action, 100, rawY, 0);
        layout.dispatchTouchEvent(event);
        // Events come from a pool, so each one is recycled once dispatched.
        event.recycle();
    }

    @Test
    public void fastSlideFromTheBottomFifthClosesTheScreenSaver() throws Exception {
        ScreenSaverActivity saver = open();
        touch(MotionEvent.ACTION_DOWN, 0, 310);
        assertEquals(1.0f, saver.slideHintView.getAlpha(), 0f);
        touch(MotionEvent.ACTION_MOVE, 20, 290);
        touch(MotionEvent.ACTION_MOVE, 40, 170);
        // The translation is the last y minus the down y: 170 - 310 = -140.
        assertEquals(-140f, layout.getTranslationY(), 0f);
        // The up comes 20 ms after a 50 px move, fast enough to close.
        touch(MotionEvent.ACTION_UP, 60, 120);
        assertEquals(0.5f, saver.slideHintView.getAlpha(), 0f);

        // Running the looper completes the close, so the activity is finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(saver.isFinishing());
        controller.pause().stop().destroy();
        // The showing flag is cleared only after destroy.
        assertFalse(AdSdkManager.INSTANCE.isScreenSaverShowing());
        host.server.stop();
    }

    @Test
    public void shortSlowSlideSpringsBack() throws Exception {
        ScreenSaverActivity saver = open();
        touch(MotionEvent.ACTION_DOWN, 0, 300);
        touch(MotionEvent.ACTION_MOVE, 30, 290);
        touch(MotionEvent.ACTION_MOVE, 60, 270);
        // The drag so far is 270 - 300 = -30.
        assertEquals(-30f, layout.getTranslationY(), 0f);
        touch(MotionEvent.ACTION_UP, 400, 270); // |offset| 30 <= 64 and no speed left

        ShadowLooper.idleMainLooper();
        // The spring back resets both the translation and the drag offset to zero.
        assertEquals(0f, layout.getTranslationY(), 0f);
        assertEquals(0f, layout.dragOffset, 0f);
        assertFalse(saver.isFinishing());
        host.server.stop();
    }

    @Test
    public void touchAboveTheBottomFifthStartsNoSlide() throws Exception {
        ScreenSaverActivity saver = open();
        touch(MotionEvent.ACTION_DOWN, 0, 250); // the fifth starts below 256
        // The hint stays at its resting alpha of 0.5, since the down is outside the bottom fifth.
        assertEquals(0.5f, saver.slideHintView.getAlpha(), 0f);
        touch(MotionEvent.ACTION_MOVE, 20, 230);
        touch(MotionEvent.ACTION_MOVE, 40, 100);
        assertFalse(layout.closing);
        // Later moves neither start closing nor translate the layout.
        assertEquals(0f, layout.getTranslationY(), 0f);
        touch(MotionEvent.ACTION_UP, 60, 80);
        ShadowLooper.idleMainLooper();
        assertFalse(saver.isFinishing());
        host.server.stop();
    }
}
