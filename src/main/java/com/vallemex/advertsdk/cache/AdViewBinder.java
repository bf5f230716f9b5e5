package com.vallemex.advertsdk.cache;

import android.view.View;

import androidx.annotation.Nullable;

import com.vallemex.advertsdk.KkAdManager;

import java.lang.ref.WeakReference;

public abstract class AdViewBinder<V extends View, R extends AdData> {

    public void bind(AdViewHolder<V, R> viewHolder, R adData, WeakReference<V> viewRef) {
        this.data = adData;
        this.presenter = viewHolder;
        this.viewRef = viewRef;
        CountdownAdPresenter binder = (CountdownAdPresenter) this;
        if (binder.getView() == null) {
            throw new AdException(StringDecryptor.decrypt(
                    "",
                    ""));
        }
        AdData ad = binder.data;
        int totalDuration = ad.totalDuration;
        int forcedDuration = ad.forcedDuration;
        binder.running = totalDuration != -1;
        KkAdManager.getInstance().mainHandler.post(new BindRunnable(binder));
        if (binder.running) {
            binder.remainingSeconds = totalDuration;
            // -1 means the ad cannot be skipped
            if (forcedDuration == -1) {
                binder.threshold = -1;
            } else {
                binder.threshold = totalDuration - forcedDuration;
            }
            KkAdManager.getInstance().mainHandler.post(binder.tickTask);
        }
    }

    public R data;
    public AdViewHolder<V, R> presenter;
    public WeakReference<V> viewRef;

    @Nullable
    public V getView() {
        if (null != viewRef) {
            return viewRef.get();
        }
        return null;
    }
}
