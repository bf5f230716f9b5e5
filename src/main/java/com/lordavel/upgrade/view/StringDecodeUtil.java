package com.lordavel.upgrade.view;

/**
 * State-loop helpers: stateOf turns a state string into its switch value; checkValue returns a
 * fixed value, negative, so the loops reach their returning case.
 */
public final class StringDecodeUtil {
    public static int stateOf(String s) {
        return s.hashCode();
    }

    public static int checkValue() {
        return -1;
    }
}
