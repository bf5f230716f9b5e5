/*
 * Ad data for an image ad, with a cache key hashed from imageUrl.
 */
package com.vallemex.advertsdk.cache;

import android.graphics.Bitmap;

public class ImageHolder extends AdData {
    public String imageUrl;
    public Bitmap bitmap;

    public ImageHolder(AdModel adModel) {
        super(adModel);
    }

    public String getCacheKey() {
        return DigestUtils.hashString(imageUrl);
    }
}
