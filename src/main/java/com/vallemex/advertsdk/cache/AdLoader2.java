package com.vallemex.advertsdk.cache;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import okhttp3.Call;

public abstract class AdLoader2 {

    public int adType;
    public List<AdItem> items;
    public String posId;

    public abstract String getReportType();

    public int index;

    public AdLoader2(int adType) {
        this.adType = adType;
    }

    public abstract String processContent(String content);

    public final void requestNext() {
        if (index > items.size() - 1) return;

        try {
            AdItem item = items.get(index);
            String content = item.content;

            Logger.error(StringDecryptor.decrypt("", "") + content);

            final String result = processContent(content);
            if (TextUtils.isEmpty(result)) return;

            HttpCallback loadCallback = new HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    String response = (String) data;

                    Logger.debug(StringDecryptor.decrypt("", "") +
                            adType +
                            StringDecryptor.decrypt("", "") +
                            result);

                    if (index == 0)
                        AdReporter.logAsync(getReportType(), StringDecryptor.decrypt("", ""), result, posId, "");
                    else
                        AdReporter.logAsync(getReportType(), StringDecryptor.decrypt("", ""), result, posId, "");

                    Boolean sync = item.sync;
                    if (sync == null) sync = true;

                    if (sync) {
                        index++;
                        requestNext();
                    }
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    Logger.debug(StringDecryptor.decrypt("", "") +
                            adType +
                            StringDecryptor.decrypt("", "") +
                            result);

                    AdReporter.logAsync(getReportType(), StringDecryptor.decrypt("", ""), result, posId, "");
                }
            };

            HttpRequestBuilder requestBuilder = new HttpRequestBuilder(AdConstants.TAG, result, null, null, null, null, null, null, null, null, null, loadCallback);
            try {
                HttpClientManager.getInstance();
                HttpClientManager.client.newCall(requestBuilder.request).enqueue(new HttpCallbackAdapter(requestBuilder));
            } catch (Throwable e) {
                SdkLogger.error(Log.getStackTraceString(e));
            }

        } catch (Exception e) {
            Logger.error(Log.getStackTraceString(e));
            AdReporter.logAsync(getReportType(), StringDecryptor.decrypt("", ""), "", posId, Log.getStackTraceString(e));
        }

    }
}
