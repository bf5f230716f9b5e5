package com.lordavel.ui;

import androidx.base.wa;

/**
 * The app's entry point, as far as this library needs it: one shared manager.
 */
public class App {
    /**
     * Created once at class load. Every caller shares this manager.
     */
    private static final wa manager = new wa();

    public static wa getManager() {
        return manager;
    }
}
