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
        CountdownViewBinder binder = (CountdownViewBinder) this;
        if (binder.getView() == null) {
            throw new AdException(StringDecoder.decode(
                    "",
                    ""));
        }
        AdData ad = binder.data;
        int totalDuration = ad.totalDuration;
        int forcedDuration = ad.forcedDuration;
        binder.hasCountdown = totalDuration != -1;
        UiPoster.INSTANCE.post(new BindRunnable(binder));
        if (binder.hasCountdown) {
            binder.remainingSeconds = totalDuration;
            // -1 means the ad cannot be skipped
            if (forcedDuration == -1) {
                binder.skippableAt = -1;
            } else {
                binder.skippableAt = totalDuration - forcedDuration;
            }
            KkAdManager.getInstance().mainHandler.post(binder.countdownRunnable);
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
