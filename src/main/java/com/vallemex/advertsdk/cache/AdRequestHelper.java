/*
 * Holds the floating-view container it serves, fixed at construction.
 */
package com.vallemex.advertsdk.cache;

public class AdRequestHelper {
    public final BaseFloatView container;

    public AdRequestHelper(BaseFloatView container) {
        this.container = container;
    }
}
