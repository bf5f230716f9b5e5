package com.lordavel.upgrade.bean;

/** The app's state-loop predicate. */
public final class StringDecoder {
    /**
     * Always -1.
     */
    public static int flagValue() {
        return -1;
    }
}
