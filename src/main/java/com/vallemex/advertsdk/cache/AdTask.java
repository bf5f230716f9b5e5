/*
 * Base of click-trigger actions: an ad id and its response data, both final; each subclass defines
 * open.
 */
package com.vallemex.advertsdk.cache;

import android.content.Context;

public abstract class AdTask {
    public final long id;
    public final AdResponse data;

    public AdTask(long id, AdResponse data) {
        this.id = id;
        this.data = data;
    }

    public abstract void open(Context context);
}
