package androidx.base;

/**
 * Manager mode (the app's own class, not AndroidX). In j the player keeps aspect ratio 0.
 */
public enum ra {
    /**
     * The only constant. g() returns null until the host app sets a mode.
     */
    j
}
