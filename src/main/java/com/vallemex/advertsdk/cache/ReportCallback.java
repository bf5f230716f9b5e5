package com.vallemex.advertsdk.cache;

import android.util.Log;

import okhttp3.Call;

public class ReportCallback extends ResponseParser {

    public ReportCallback(AdImpressionTask task) {
    }

    @Override
    public void onSuccess(Object result) {
        ReportResponse reportResponse = (ReportResponse) result;
        DebugLogger.info(StringDecoder.decode("", "") + JsonHelper.gson.toJson(reportResponse));
        if (reportResponse != null && reportResponse.res != null) {
            reportResponse.res.booleanValue();
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        AdLogger.logAsync(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                e.getMessage(),
                Log.getStackTraceString(e),
                ""
        );
    }
}
