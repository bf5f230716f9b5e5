package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vallemex.advertsdk.core.external.listener.SdkInitListener;

import okhttp3.Call;

public class InitCallback extends ResponseParser<AdvertInfo> {
    public final AdSdkManager adManager;
    public final Context context;
    public final String appId;
    public final SdkInitListener listener;

    public InitCallback(AdSdkManager adManager, Context context, String appId, SdkInitListener listener) {
        this.adManager = adManager;
        this.context = context;
        this.appId = appId;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, Exception exception) {
        LogWriter.getInstance().logException(StringDecryptor.decrypt("", ""), exception);
        UrlConfig.setHostUrl(null);
        AdLogger.logSimple(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + Log.getStackTraceString(exception));

        if (exception instanceof SilentException) {
            // 清除本地数据
            String stored = PrefsStore.getInstance().prefs.getString(StringDecryptor.decrypt("", ""), "");
            if (!TextUtils.isEmpty(stored)) {
                DebugLogger.error(StringDecryptor.decrypt("", "") + exception.getMessage());
                AdLogger.logSimple(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + exception.getMessage());

                PrefsStore.getInstance().prefs.edit().remove(StringDecryptor.decrypt("", "")).apply();
                PrefsStore.getInstance().prefs.edit().remove(StringDecryptor.decrypt("", "")).apply();
                PrefsStore.getInstance().prefs.edit().remove(StringDecryptor.decrypt("", "")).apply();
            }
        } else if (adManager.retryCount < 5) {
            adManager.retryCount++;
            adManager.mainHandler.postDelayed(new InitRetryRunnable(this), 30000);
        }

        if (null != this.listener) {
            this.listener.onInitFailed(exception);
        }
    }

    @Override
    public void onSuccess(AdvertInfo advertInfo) {
        DebugLogger.info(StringDecryptor.decrypt("", "") + advertInfo.appId);
        AdSdkManager.setInitialized(adManager, true);
        if (!TextUtils.isEmpty(advertInfo.advertUrl)) {
            UrlConfig.setHostUrl(advertInfo.advertUrl);
        }
        if (!TextUtils.isEmpty(advertInfo.buryingUrl)) {
            UrlConfig.setDataUrl(advertInfo.buryingUrl);
        }

        // 保存SDK信息
        PrefsStore.getInstance().putString(StringDecryptor.decrypt("", ""), appId, false);
        PrefsStore.getInstance().putString(StringDecryptor.decrypt("", ""), advertInfo.appId, false);
        PrefsStore.getInstance().prefs.edit().putLong(StringDecryptor.decrypt("", ""), advertInfo.did).apply();
        AppState.reportTag = advertInfo.ip;
        AdLogger.logSimple(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + advertInfo.appId + StringDecryptor.decrypt("", "") + advertInfo.did);
        ThreadPool.instance.executor.execute(new PendingLogUploader(LogWriter.getInstance()));
        if (null != this.listener) {
            this.listener.onInitSuccess();
        }
    }
}
