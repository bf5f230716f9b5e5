package com.lordavel.upgrade.view;

/** State-loop helpers: a state string's switch value, and the loops' predicate. */
public final class StringDecodeUtil {
    /**
     * s must not be null. Equal strings give equal values, and different strings can give the same
     * one.
     */
    public static int stateOf(String s) {
        return s.hashCode();
    }

    /**
     * Always -1.
     */
    public static int checkValue() {
        return -1;
    }
}
