/*
 * Handles a screen-saver bitmap download, with width and height passed to BitmapResponseHandler.
 * On success it stores the bitmap in the disk cache under cacheKey and then starts
 * ScreenSaverActivity with the model. On failure it logs the URL and stack trace and clears the
 * owner's screenSaverListener.
 */
package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.vallemex.advertsdk.core.external.ScreenSaverModel;
import com.vallemex.advertsdk.ui.ScreenSaverActivity;

import okhttp3.Call;

public class LoadBitmapCallback extends BitmapResponseHandler {
    public final String url;
    public final BitmapDiskCache cache;
    public final Context context;
    public final ScreenSaverModel screenSaverModel;
    public final AdSdkManager owner;
    public final String cacheKey;

    @Override
    public void onSuccess(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        DebugLogger.info(StringDecryptor.decrypt("", "") + this.url);
        // The bitmap is stored before the activity is started, so the cache entry under cacheKey
        // already exists when the launch is requested.
        this.cache.putBitmap(this.cacheKey, bitmap);
        ScreenSaverActivity.start(this.context, this.screenSaverModel);
    }

    @Override
    public void onFailure(Call call, Exception exc) {
        DebugLogger.info(StringDecryptor.decrypt("", "") + this.url);
        DebugLogger.error(Log.getStackTraceString(exc));
        this.owner.screenSaverListener = null;
    }

    public LoadBitmapCallback(AdSdkManager adSdkManager, int width, int height, String url, BitmapDiskCache cache, String cacheKey, Context context, ScreenSaverModel screenSaverModel) {
        super(width, height);
        this.owner = adSdkManager;
        this.url = url;
        this.cache = cache;
        this.cacheKey = cacheKey;
        this.context = context;
        this.screenSaverModel = screenSaverModel;
    }
}
