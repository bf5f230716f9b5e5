package com.vallemex.advertsdk.cache;

import android.content.Context;

import java.io.File;

public class StorageDirs {

    /** The SDK's files folder, ending with a separator. */
    public static String getBaseDir(Context context) {
        return context.getFilesDir().getPath() + File.separator;
    }

    /**
     * No trailing separator, unlike getBaseDir, so join children with new File(dir, name).
     */
    public static String getCacheRoot(Context context) {
        return context.getCacheDir().getPath();
    }
}
