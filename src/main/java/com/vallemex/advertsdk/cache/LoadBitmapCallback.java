package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.vallemex.advertsdk.core.external.ScreenSaverModel;
import com.vallemex.advertsdk.ui.ScreenSaverActivity;

import okhttp3.Call;

public class LoadBitmapCallback extends BitmapResponseHandler {
    public final String cacheKey;
    public final BitmapDiskCache callback;
    public final Context context;
    public final ScreenSaverModel screenSaverModel;
    public final AdSdkManager owner;
    public final String url;

    @Override
    public void onSuccess(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        DebugLogger.info(StringDecryptor.decrypt("", "") + this.cacheKey);
        this.callback.putBitmap(this.url, bitmap);
        ScreenSaverActivity.start(this.context, this.screenSaverModel);
    }

    @Override
    public void onFailure(Call call, Exception exc) {
        DebugLogger.info(StringDecryptor.decrypt("", "") + this.cacheKey);
        DebugLogger.error(Log.getStackTraceString(exc));
        this.owner.screenSaverListener = null;
    }

    public LoadBitmapCallback(AdSdkManager adSdkManager, int i, int i2, String str, BitmapDiskCache bitmapDiskCache, String str2, Context context2, ScreenSaverModel screenSaverModel2) {
        super(i, i2);
        this.owner = adSdkManager;
        this.cacheKey = str;
        this.callback = bitmapDiskCache;
        this.url = str2;
        this.context = context2;
        this.screenSaverModel = screenSaverModel2;
    }
}
