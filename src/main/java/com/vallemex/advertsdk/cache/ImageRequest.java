package com.vallemex.advertsdk.cache;

import android.graphics.Bitmap;
import android.graphics.Point;

public class ImageRequest extends AdHolder {

    @Override
    public AdData load(AdModel adModel, AdListener listener) {

        Point point = viewHelper.getContainerSize();
        ImageHolder holder = new ImageHolder(adModel);
        holder.imageUrl = adModel.res.content;

        String md5 = null;
        if (point != null) {
            md5 = point.toString();
            md5 = DigestUtils.hashString(md5);
        }

        String cacheKey = md5 != null ? (holder.getCacheKey() + md5) : holder.getCacheKey();

        Bitmap bitmap = bitmapCache.getBitmap(cacheKey);

        if (bitmap == null) {

            DebugLogger.info(StringDecryptor.decrypt("", ""));
            AdLogger.logWithError(
                    117,
                    adModel,
                    StringDecryptor.decrypt("", "") + holder.imageUrl,
                    null
            );

            // the result is delivered to the listener once the download finishes
            RequestFactory
                    .createGetRequest(holder.imageUrl)
                    .enqueue(
                            new BitmapLoadCallback(
                                    this,
                                    point != null ? point.x : 0,
                                    point != null ? point.y : 0,
                                    adModel,
                                    listener,
                                    cacheKey,
                                    holder
                            )
                    );
            return null;

        } else {

            DebugLogger.info(StringDecryptor.decrypt("", ""));
            AdLogger.logWithError(
                    116,
                    adModel,
                    StringDecryptor.decrypt("", ""),
                    null
            );
            holder.bitmap = bitmap;
            return holder;
        }
    }

}
