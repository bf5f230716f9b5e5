package com.vallemex.advertsdk.cache;

import android.graphics.Bitmap;

import okhttp3.Call;

public class BitmapLoadCallback extends BitmapResponseHandler {

    public final AdListener listener;
    public final AdModel ad;
    public final ImageRequest loader;
    public final ImageHolder holder;
    public final String url;

    @Override
    public void onSuccess(Object data) {
        Bitmap bitmap = (Bitmap) data;

        AdLogger.logWithError(0x73, ad, StringDecryptor.decrypt("", ""), null);

        AdHolder.bitmapCache.putBitmap(this.url, bitmap);

        ImageHolder target = this.holder;
        target.bitmap = bitmap;

        listener.onSuccess(target);
    }

    @Override
    public void onFailure(Call call, Exception ex) {
        AdLogger.logWithError(0xCC, ad, StringDecryptor.decrypt("", ""), ex);
        listener.onFailure(ex);
    }

    public BitmapLoadCallback(ImageRequest loader, int width, int height, AdModel ad, AdListener listener, String url, ImageHolder holder) {
        super(width, height);

        this.loader = loader;
        this.ad = ad;
        this.listener = listener;
        this.url = url;
        this.holder = holder;
    }
}
