package com.vallemex.advertsdk.cache;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.vallemex.advertsdk.utils.KKLog;

public class ImageRequest extends AdHolder {

    @Override
    public AdData load(AdModel adModel, AdListener listener) {

        Point point = AdRequest.getPoint();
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

            KKLog.i(StringDecoder.decode("", ""));
            AdLogger.logWithError(
                    117,
                    adModel,
                    StringDecoder.decode("", "") + holder.imageUrl,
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

            DebugLogger.info(StringDecoder.decode("", ""));
            AdLogger.logWithError(
                    116,
                    adModel,
                    StringDecoder.decode("", ""),
                    null
            );
            holder.bitmap = bitmap;
            return holder;
        }
    }

}
