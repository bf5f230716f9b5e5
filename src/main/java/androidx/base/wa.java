package androidx.base;

/**
 * The app's manager (its own class, not AndroidX). The host app sets mode.
 */
public class wa {
    public ra mode;

    public wa h() {
        return this;
    }

    public ra g() {
        return mode;
    }
}
