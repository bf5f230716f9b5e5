package com.vallemex.advertsdk.cache;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DebugLogger {
    public static String callerFile;
    public static String callerMethod;
    public static int callerLine;
    public static File logDir;
    public static String logFlagName = StringDecryptor.decrypt("", "");

    // Converts StackTraceElement[] to caller context fields.
    public static void recordCaller(StackTraceElement[] ste) {
        callerFile = ste[1].getFileName();
        callerMethod = ste[1].getMethodName();
        callerLine = ste[1].getLineNumber();
    }

    // Logs a message at debug level with caller context.
    // Silent when the flag file is absent.
    public static void debug(String message) {
        if (!isEnabled()) return;
        recordCaller(new Throwable().getStackTrace());
        Log.d(callerFile, formatMessage(message));
    }

    // Error-level log with caller context.
    public static void error(String message) {
        if (!isEnabled()) return;
        recordCaller(new Throwable().getStackTrace());
        Log.e(callerFile, formatMessage(message));
    }

    // Info-level log with caller context.
    public static void info(String message) {
        if (!isEnabled()) return;
        recordCaller(new Throwable().getStackTrace());
        Log.i(callerFile, formatMessage(message));
    }

    public static String formatMessage(String message) {
        return StringDecryptor.decrypt("", "") + callerFile
                + StringDecryptor.decrypt("", "") + callerLine
                + StringDecryptor.decrypt("", "") + callerMethod
                + StringDecryptor.decrypt("", "") + message;
    }

    // Debug is on if and only if the flag file exists on external storage.
    public static boolean isEnabled() {
        try {
            if (null == logDir) {
                logDir = Environment.getExternalStorageDirectory();
            }
            return new File(logDir, logFlagName).exists();
        } catch (Throwable e) {
            return false;
        }
    }
}
