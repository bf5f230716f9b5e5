package com.vallemex.advertsdk.cache;

import android.util.Log;

import okhttp3.Call;

public class ReportCallback extends ResponseParser<ReportResponse> {

    public ReportCallback(AdImpressionTask task) {
    }

    @Override
    public void onSuccess(ReportResponse reportResponse) {
        DebugLogger.info(StringDecryptor.decrypt("", "") + RemoteReporter.gson.toJson(reportResponse));
        if (reportResponse != null && reportResponse.res != null) {
            reportResponse.res.booleanValue();
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        AdLogger.logAsync(
                StringDecryptor.decrypt("", ""),
                StringDecryptor.decrypt("", ""),
                e.getMessage(),
                Log.getStackTraceString(e),
                ""
        );
    }
}
