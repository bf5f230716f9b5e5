/*
 * Handles the end of the spring-back animation that runs when an upward drag on a
 * SlideCloseFrameLayout falls short of closing: it resets the layout and repaints the screensaver
 * container black.
 */
package com.vallemex.advertsdk.ui.widget;

import android.animation.Animator;
import android.graphics.Color;

import com.vallemex.advertsdk.ui.ScreenSaverActivity;

/**
 * 上滑未达到关闭条件：回弹后恢复背景
 */
public class SlideBackAnimatorListener implements Animator.AnimatorListener {
    public final SlideCloseFrameLayout layout;

    public SlideBackAnimatorListener(SlideCloseFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The drawn translation and the stored drag offset both go back to zero, so the next drag
        // is measured from rest.
        layout.setTranslationY(0);
        layout.dragOffset = 0;
        // The cast assumes any installed close listener is a
        // ScreenSaverActivity.SlideCloseListener; any other type would throw ClassCastException
        // here.
        if (layout.closeListener != null) {
            ((ScreenSaverActivity.SlideCloseListener) layout.closeListener).activity.containerView.setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
