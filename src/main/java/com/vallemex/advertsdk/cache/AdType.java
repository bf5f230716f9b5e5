/*
 * Ad kinds with the codes getType returns, from 1 for BANNER to 5 for SPLASH.
 */
package com.vallemex.advertsdk.cache;

public enum AdType {
    BANNER(1), FLOAT(2), PATCH(3), FULL_SCREEN(4), SPLASH(5);

    private final int type;

    AdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
