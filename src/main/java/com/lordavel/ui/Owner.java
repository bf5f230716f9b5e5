package com.lordavel.ui;

import android.content.Context;

/**
 * The screen that owns the copy dialog. The host app sets context before any copy.
 */
public class Owner {
    /**
     * Static, so it keeps a reference to the context until replaced. It is null until set.
     */
    public static Context context;
}
