package com.lordavel.upgrade.bean;

/**
 * The app's state-loop predicate. It returns a fixed value, negative, so the loops reach their
 * returning case.
 */
public final class StringDecoder {
    public static int flagValue() {
        return -1;
    }
}
