package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scale of the screen against the design size the ad layouts were drawn for.
 */
public class LayoutScaler {
    public static final LayoutScaler instance = new LayoutScaler();

    public int designWidth;
    public int designHeight;
    public float scaleX = 1f;
    public float scaleY = 1f;

    public static LayoutScaler getInstance() {
        return instance;
    }

    /**
     * designWidth and designHeight must be set first. Example: a 1920-pixel-wide screen with a
     * 1280 design width gives scaleX 1.5.
     */
    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        scaleX = metrics.widthPixels / (float) designWidth;
        scaleY = metrics.heightPixels / (float) designHeight;
    }
}
