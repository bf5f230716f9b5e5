package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

public class AppState {
    static {
        // decoded values are discarded
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
    }

    public static final String wrappedSeparator = File.separator + StringDecryptor.decrypt("", "") + File.separator;
    public static final String cacheDir = DigestUtils.hashString(StringDecryptor.decrypt("", ""));
    public static String reportTag = "";
    public static long elapsedBase = 0;
    public static long elapsedStart = 0;
    public static int versionCode = -1;

    public static int getVersionCode() {
        if (versionCode > 0) {
            return versionCode;
        }
        try {
            int vc = 0;
            Context context = AppContext.getContext();
            String packageName = AppContext.getContext().getPackageName();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    vc = packageInfo.versionCode;
                } else {
                    vc = (int) packageInfo.getLongVersionCode();
                }
            } catch (Throwable e) {
                DebugLogger.debug(Log.getStackTraceString(e));
            }
            versionCode = vc;
        } catch (Exception e2) {
            DebugLogger.error(Log.getStackTraceString(e2));
        }
        return versionCode;
    }

    public static long getElapsedTime() {
        return elapsedBase + (SystemClock.elapsedRealtime() - elapsedStart);
    }
}
