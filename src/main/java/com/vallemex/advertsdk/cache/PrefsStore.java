/*
 * Keeps one SharedPreferences wrapper per file name in a static map, each opened through the app
 * context. getInstance uses defaultName, falling back to another name when defaultName is blank,
 * and opens new stores in private mode.
 */
package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public final class PrefsStore {
    public static final ConcurrentHashMap<String, PrefsStore> instances = new ConcurrentHashMap<>();
    public static String defaultName = StringDecryptor.decrypt("", "");
    public SharedPreferences prefs;

    public PrefsStore() {
    }

    public static PrefsStore getInstance() {
        String str = defaultName;
        // Blank means null, empty or all whitespace, so a value such as "  " also falls back to
        // the other name.
        boolean blank = true;
        if (str != null) {
            int length = str.length();
            for (int i = 0; i < length; i++) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    blank = false;
                    break;
                }
            }
        }
        if (blank) {
            str = StringDecryptor.decrypt("", "");
        }
        ConcurrentHashMap<String, PrefsStore> concurrentHashMap = instances;
        PrefsStore prefsStore = concurrentHashMap.get(str);
        if (prefsStore != null) {
            return prefsStore;
        }
        PrefsStore prefsStore2 = new PrefsStore(str, Context.MODE_PRIVATE);
        concurrentHashMap.put(str, prefsStore2);
        return prefsStore2;
    }

    public PrefsStore(String name, int mode) {
        this.prefs = AppContext.getContext().getSharedPreferences(name, mode);
    }

    /**
     * With commit true the write is synchronous and its boolean result is discarded. Otherwise
     * apply queues the write asynchronously.
     */
    public void putString(@NonNull String key, String value, boolean commit) {
        if (commit) {
            this.prefs.edit().putString(key, value).commit();
        } else {
            this.prefs.edit().putString(key, value).apply();
        }
    }
}
