package com.vallemex.advertsdk.core.trigger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallemex.advertsdk.cache.AdLogger;
import com.vallemex.advertsdk.cache.StringDecryptor;

/**
 * Reports package broadcasts (an app installed or removed) as SDK events.
 */
public class AppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Logs the broadcast action and data string. getDataString() is null for broadcasts that
        // carry no data.
        AdLogger.logSimple(StringDecryptor.decrypt("", ""), intent.getAction(), intent.getDataString());
    }
}
