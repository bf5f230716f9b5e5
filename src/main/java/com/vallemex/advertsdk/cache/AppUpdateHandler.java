package com.vallemex.advertsdk.cache;

import android.content.Context;

/**
 * Click trigger type 2: the ad offers an app; the offer is reported.
 */
public class AppUpdateHandler extends AdTask {

    public AppUpdateHandler(long id, AdResponse data) {
        super(id, data);
    }

    @Override
    public void open(Context context) {
        // appInfo goes through string concatenation and String.valueOf, so a null appInfo is
        // written as "null".
        DebugLogger.info(StringDecryptor.decrypt("", "") + data.appInfo);
        AdLogger.logSimple(StringDecryptor.decrypt("", ""), String.valueOf(id), String.valueOf(data.appInfo));
    }
}
