package com.vallemex.advertsdk.cache;

import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final int defaultFlag;

    static {
        defaultFlag = 0;
        StringDecryptor.decrypt("", "");
    }

    public Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {

            StringBuilder sb = new StringBuilder();
            long time = AppState.getElapsedTime();
            sb.append(StringDecryptor.decrypt("", "")).append(String.valueOf(time))
                    .append(StringDecryptor.decrypt("", "")).append(t.getName())
                    .append(StringDecryptor.decrypt("", "")).append(AppState.getVersionCode())
                    .append(StringDecryptor.decrypt("", "")).append(Log.getStackTraceString(e));

            String log = sb.toString();

            File dir = new File(StorageDirs.getBaseDir(AppContext.getContext()), StringDecryptor.decrypt("", ""));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String buildFileName = AdReportCache.InstanceHolder.INSTANCE.buildFileName();

            File file = new File(dir, buildFileName);
            try {
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();

            } catch (IOException e2) {
                DebugLogger.error(Log.getStackTraceString(e2));
            }

            if (!file.exists()) {
                DebugLogger.error(StringDecryptor.decrypt("", ""));
            } else {
                FileUtil.writeText(file, log);
                DebugLogger.error(StringDecryptor.decrypt("", "") + file.getAbsolutePath());
            }

            DebugLogger.error(StringDecryptor.decrypt("", "") + sb);
        } catch (Throwable inner) {
            DebugLogger.error(StringDecryptor.decrypt("", "") + Log.getStackTraceString(e));
        }

        // only crashes on the main thread are passed on to the previous handler
        if (defaultHandler != null && t.getId() == Looper.getMainLooper().getThread().getId()) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    public static class SingletonHolder {
        public static final CrashHandler INSTANCE = new CrashHandler();
    }

}
