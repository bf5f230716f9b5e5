/*
 * Logs an exception's stack trace as an error, with the tag prepended directly and no separator.
 */
package com.vallemex.advertsdk.cache;

import android.util.Log;

public class LogWriter {
    public static final LogWriter instance = new LogWriter();

    public static LogWriter getInstance() {
        return instance;
    }

    public void logException(String tag, Exception e) {
        DebugLogger.error(tag + Log.getStackTraceString(e));
    }
}
