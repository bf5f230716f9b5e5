/*
 * Reads the whole body into memory and decodes it twice: first for the bounds only, then for the
 * pixels at the chosen sample size.
 */
package com.vallemex.advertsdk.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Decodes the response body into a Bitmap, sampled down towards width x height when both are set.
 */
public abstract class BitmapResponseHandler extends HttpCallback {
    public final int width;
    public final int height;

    public BitmapResponseHandler(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Object parseResponse(Call call, Response response) throws IOException {
        // bytes() loads the full body at once, which the two decodes below need.
        byte[] data = response.body().bytes();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // Doubles the sample while one more halving still leaves both sides at least the target.
        // Example: 1920x1080 for 400x300 gives 960x540 at 2, which fits, then 480x270 at 4, whose
        // height is below 300, so the sample stays 2. A zero or negative target keeps 1.
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // decodeByteArray returns null for data it cannot decode; this becomes an IOException that
        // carries the request URL.
        if (bitmap == null) {
            throw new IOException(StringDecryptor.decrypt("", "") + call.request().url());
        }
        return bitmap;
    }
}
