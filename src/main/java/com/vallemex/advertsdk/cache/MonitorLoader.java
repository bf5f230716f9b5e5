package com.vallemex.advertsdk.cache;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import okhttp3.Call;

/**
 * Sends a list of monitor requests one at a time, each after the previous one succeeds.
 */
public abstract class MonitorLoader {

    public int adType;
    public List<AdItem> items;
    public String posId;

    public abstract String getReportType();

    /**
     * Position of the next item to request; only a successful synchronous item advances it.
     */
    public int index;

    public MonitorLoader(int adType) {
        this.adType = adType;
    }

    public abstract String processContent(String content);

    /**
     * Requests items[index]. The response arrives asynchronously, and the success callback calls
     * requestNext again for the next item.
     */
    public final void requestNext() {
        if (index > items.size() - 1) return;

        try {
            AdItem item = items.get(index);
            String content = item.content;

            DebugLogger.error(StringDecryptor.decrypt("", "") + content);

            final String result = processContent(content);
            // An empty processed URL ends the chain here without sending a request.
            if (TextUtils.isEmpty(result)) return;

            HttpCallback loadCallback = new TextCallback() {
                @Override
                public void onSuccess(String data) {
                    DebugLogger.debug(StringDecryptor.decrypt("", "") +
                            adType +
                            StringDecryptor.decrypt("", "") +
                            result);

                    if (index == 0)
                        AdLogger.logAsync(getReportType(), StringDecryptor.decrypt("", ""), result, posId, "");
                    else
                        AdLogger.logAsync(getReportType(), StringDecryptor.decrypt("", ""), result, posId, "");

                    Boolean sync = item.sync;
                    // A missing sync flag counts as true.
                    if (sync == null) sync = true;

                    // With sync false, later items are not requested.
                    if (sync) {
                        index++;
                        requestNext();
                    }
                }

                // A failed request is reported and ends the chain; index stays where it is.
                @Override
                public void onFailure(Call call, Exception e) {
                    DebugLogger.debug(StringDecryptor.decrypt("", "") +
                            adType +
                            StringDecryptor.decrypt("", "") +
                            result);

                    AdLogger.logAsync(getReportType(), StringDecryptor.decrypt("", ""), result, posId, "");
                }
            };

            HttpRequestBuilder requestBuilder = new HttpRequestBuilder(AdConstants.TAG, result, null, null, null, null, null, null, null, null, null, loadCallback);
            try {
                ConfigProvider.getInstance().client.newCall(requestBuilder.request).enqueue(new ResponseCallback(requestBuilder));
            } catch (Throwable e) {
                DebugLogger.error(Log.getStackTraceString(e));
            }

        } catch (Exception e) {
            // Any other error is logged and reported with an empty URL and the stack trace.
            DebugLogger.error(Log.getStackTraceString(e));
            AdLogger.logAsync(getReportType(), StringDecryptor.decrypt("", ""), "", posId, Log.getStackTraceString(e));
        }

    }
}
