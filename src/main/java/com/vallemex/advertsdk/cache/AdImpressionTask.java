package com.vallemex.advertsdk.cache;

import android.util.Log;

public class AdImpressionTask implements Runnable {

    public final AdData ad;

    public AdImpressionTask(AdData _ad) {
        ad = _ad;
    }

    @Override
    public void run() {

        if (ad == null)
            return;

        AdModel adModel = ad.adModel;

        if (adModel != null) {
            MonitorInfo monitorInfo = adModel.monitored;
            if (monitorInfo != null && !CollectionUtils.isEmpty(monitorInfo.list)) {
                ThreadPool.instance.executor.execute(new MonitorTask(adModel.monitored, adModel.sid));
            }
        }

        try {
            PostParams sessionBody = AdRequestFactory.createSessionRequest(ad);
            RequestFactory
                    .createPostRequest(
                            UrlConfig.buildUrl(StringDecryptor.decrypt("", "")),
                            sessionBody
                    )
                    .build()
                    .newCall()
                    .enqueue(new ReportCallback(this));

        } catch (Throwable e2) {
            AdLogger.logAsync(
                    StringDecryptor.decrypt("", ""),
                    StringDecryptor.decrypt("", ""),
                    e2.getMessage(),
                    Log.getStackTraceString(e2),
                    ""
            );
        }
    }
}
