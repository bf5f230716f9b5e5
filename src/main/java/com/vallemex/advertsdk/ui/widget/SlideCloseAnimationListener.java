/*
 * Finishes the screensaver activity once the slide-to-close animation ends, reaching it through
 * the layout's close listener; the start and repeat callbacks do nothing.
 */
package com.vallemex.advertsdk.ui.widget;

import android.view.animation.Animation;

import com.vallemex.advertsdk.ui.ScreenSaverActivity;

/**
 * 上滑关闭动画结束后关闭屏保
 */
public class SlideCloseAnimationListener implements Animation.AnimationListener {
    public final SlideCloseFrameLayout layout;

    public SlideCloseAnimationListener(SlideCloseFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Without a close listener the animation still ends, but the activity stays open.
        if (layout.closeListener != null) {
            ((ScreenSaverActivity.SlideCloseListener) layout.closeListener).activity.finish();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
