package com.vallemex.advertsdk.cache;

import android.view.View;

import com.vallemex.advertsdk.KkAdManager;

import java.lang.ref.Reference;

public class AdTarget<V extends View, SDKMODEL extends AdData, TARGET extends AdViewHolder<V, SDKMODEL>> {

    public final AdSlot viewHelper;
    public final AdHolder<SDKMODEL> loader;
    public final TARGET target;

    public AdTarget(AdSlot viewHelper, AdHolder<SDKMODEL> loader, TARGET target) {
        this.viewHelper = viewHelper;
        this.loader = loader;
        this.target = target;
    }

    public void release() {
        AdViewBinder timer = target.presenter;
        if (timer != null) {
            CountdownAdPresenter countdownTimer = (CountdownAdPresenter) timer;
            KkAdManager.getInstance().mainHandler.removeCallbacks(countdownTimer.tickTask);
            countdownTimer.presenter = null;
            countdownTimer.viewRef = null;
            countdownTimer.data = null;
        }
        Reference viewRef = target.viewRef;
        if (viewRef != null && viewRef.get() != null) {
            target.unbindView(target.viewRef.get());
        }
        Reference containerRef = viewHelper.containerRef;
        if (containerRef != null) {
            containerRef.clear();
            viewHelper.containerRef = null;
        }
        AdSlot loaderViewHelper = loader.viewHelper;
        if (loaderViewHelper != null) {
            Reference loaderContainerRef = loaderViewHelper.containerRef;
            if (loaderContainerRef != null) {
                loaderContainerRef.clear();
                loaderViewHelper.containerRef = null;
            }
            loader.viewHelper = null;
        }
    }
}
