package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.util.Log;

public class AdLogger {
    public static void logSimple(final String key, final String val, final String ext1) {
        logAsync(key, val, ext1, "", "");
    }

    public static void logWithCode(int errorCode, AdModel adMeta, Object msg) {
        logWithError(errorCode, adMeta, msg, null);
    }

    public static void logWithError(int errorCode, AdModel adMeta, Object msg, Throwable ex) {
        String adId = adMeta != null ? adMeta.sid : "";
        logAsync(StringDecryptor.decrypt("", ""), String.valueOf(errorCode), adId,
                msg != null ? String.valueOf(msg) : "", Log.getStackTraceString(ex));
    }

    public static void logAsync(final String key, final String val, final String ext1, final String ext2, final String ext3) {
        AppServices.taskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RemoteReporter.InstanceHolder.INSTANCE.saveEvent(key, val, ext1, ext2, ext3);
                } catch (Exception ex) {
                    DebugLogger.debug(StringDecryptor.decrypt("", "")
                            + Log.getStackTraceString(ex));
                }
            }
        });
    }

    public static void saveLocalEvent(Context context, String key, String val, String ext1, String ext2, String ext3, long dtime) {
        synchronized (RemoteReporter.class) {
            if (null != context) {
                try {
                    ReportEvent event = new ReportEvent();
                    event.setKey(key);
                    event.setVal(val);
                    event.setExt1(ext1);
                    event.setExt2(ext2);
                    event.setExt3(ext3);
                    event.setDtime(dtime);

                    AdReportCache.InstanceHolder.INSTANCE.postPayload(RemoteReporter.gson.toJson(event));
                } catch (Exception ex) {
                    DebugLogger.error(Log.getStackTraceString(ex));
                }
            }
        }
    }
}
