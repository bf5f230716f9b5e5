/*
 * Fixes the duration of startScroll calls to a value given at construction.
 */
package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose page changes take mDuration milliseconds.
 */
public class SlowScroller extends Scroller {
    public int mDuration;

    public SlowScroller(Context context, Interpolator interpolator, int duration) {
        super(context, interpolator);
        this.mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration passed in is ignored. Android's four-argument startScroll delegates here
        // too, so it also gets mDuration. Changing mDuration affects later scrolls.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
