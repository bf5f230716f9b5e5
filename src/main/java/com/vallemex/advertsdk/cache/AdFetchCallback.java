package com.vallemex.advertsdk.cache;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.vallemex.advertsdk.core.external.listener.OnAdStatusListener;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;

public class AdFetchCallback extends ResponseParser<AdModel> {
    public final AdRequestHelper containerRef;

    public AdFetchCallback(AdRequestHelper containerRef) {
        this.containerRef = containerRef;
    }

    @Override
    public void onSuccess(AdModel response) {
        BaseFloatView container = containerRef.container;

        try {
            if (response == null || response.res == null) {
                AdLogger.logWithError(0xCB, response, null, null);
                throw new AdException(StringDecryptor.decrypt("", ""));
            }

            AdLogger.logWithError(0x71, response, StringDecryptor.decrypt("", "") + container.status.getUuid() + StringDecryptor.decrypt("", "") + response.sid, null);
            OnAdStatusListener listener = container.statusListener;
            if (listener != null) listener.onFetch();

            container.status.fetchStatus();

            int type = response.res.type;
            AdTarget currentAd = null;
            SparseArray typedLoaders = container.typedLoaders;
            if (typedLoaders != null) {
                currentAd = (AdTarget) typedLoaders.get(type);
            }
            container.currentAd = currentAd;

            AdSlot viewHelper = currentAd.viewHelper;
            ViewGroup parentView = container.getParentView();
            viewHelper.containerRef = new WeakReference<>(parentView);

            AdHolder loader = currentAd.loader;
            loader.viewHelper = viewHelper;
            loader.listener = container;

            // The disk cache for ad bitmaps is created lazily on first fetch
            if (AdHolder.bitmapCache == null) {
                try {
                    AdHolder.bitmapCache = new BitmapDiskCache(AppContext.getContext());
                } catch (IOException e) {
                    throw new AdException(e);
                }
            }

            ThreadPool.instance.executor.execute(new AdLoadTask(loader, response));
        } catch (Exception e) {
            e.printStackTrace();
            container.fail(new AdException(StringDecryptor.decrypt("", "") + e.getMessage(), e));
        }
    }

    @Override
    public void onFailure(Call call, Exception ex) {
        containerRef.container.onException(ex);
    }
}
