package com.vallemex.advertsdk.cache;

import android.app.Activity;
import android.content.Context;

public class ContextUtils {
    /** A context an ad can be shown in: not null, and not a finishing or destroyed Activity. */
    public static boolean isValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity.isDestroyed needs API level 17 or later.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
