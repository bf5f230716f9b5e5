/*
 * Binds one ad's data to a view and drives how that view is displayed. bind keeps the view weakly,
 * stores the data, creates the presenter, makes the view clickable if the data asks for it, then
 * calls bindData. show reports the display through the float view reached via the listener, then
 * passes the holder, data and view reference to the presenter. Subclasses supply view creation,
 * data binding, presenter creation and unbinding. Errors in bind and show are printed and
 * forwarded to the listener rather than thrown.
 */
package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.vallemex.advertsdk.KkAdManager;

import java.lang.ref.WeakReference;

public abstract class AdViewHolder<V extends View, M extends AdData> {
    public M adData;
    public ErrorCallback listener;
    public AdViewBinder<V, M> presenter;
    /**
     * Held weakly so the holder does not keep the view alive after it is detached, so it may read
     * null later.
     */
    public WeakReference<V> viewRef;

    public abstract void bindData(V view, M adData);

    public abstract AdViewBinder<V, M> createPresenter();

    @MainThread
    public abstract V createView(@NonNull Context context, AdSlot adSlot);

    public abstract void unbindView(V view);

    /**
     * Returns true only for a back-key release while the presenter is a CountdownAdPresenter whose
     * timer is shown. In that case, with a listener set, it also logs event 120 and posts a
     * SkipTask on the main handler.
     */
    public boolean onBackKey(int i, KeyEvent keyEvent) {
        // only the back key being released is handled
        if (i != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        AdViewBinder<V, M> adViewBinder = this.presenter;
        if (!(adViewBinder instanceof CountdownAdPresenter)) {
            return false;
        }
        CountdownAdPresenter countdownAdPresenter = (CountdownAdPresenter) adViewBinder;
        boolean shouldShowTimer = countdownAdPresenter.shouldShowTimer();
        if (shouldShowTimer) {
            ErrorCallback sessionListenerRef = this.listener;
            if (sessionListenerRef != null) {
                // The listener is cast to BaseFloatView.ErrorForwarder, so any other ErrorCallback
                // implementation throws ClassCastException here.
                BaseFloatView floatView = ((BaseFloatView.ErrorForwarder) sessionListenerRef).outer;
                AdLogger.logWithError(120, floatView.currentAd.target.adData.adModel, null, null);
                KkAdManager.getInstance().mainHandler.post(new SkipTask(floatView));
            }
        }
        return shouldShowTimer;
    }

    public final void bind(View view, AdData data) {
        this.viewRef = new WeakReference<>((V) view);
        this.adData = (M) data;
        try {
            this.presenter = createPresenter();
            // A clickTrigger of 1 makes the view focusable and gives it focus, so it can receive
            // key-driven clicks, which TriggerClickListener handles.
            if (adData.clickTrigger == 1) {
                view.setFocusableInTouchMode(true);
                view.setFocusable(true);
                view.requestFocus();
                view.setOnClickListener(new TriggerClickListener(this, view, adData));
            }
            bindData((V) view, adData);
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorCallback sessionListenerRef = this.listener;
            if (sessionListenerRef != null) {
                ((BaseFloatView.ErrorForwarder) sessionListenerRef).onError(th);
            }
        }
    }

    public void show() {
        ErrorCallback sessionListenerRef = this.listener;
        if (sessionListenerRef != null) {
            BaseFloatView floatView = ((BaseFloatView.ErrorForwarder) sessionListenerRef).outer;
            // Once the float view's status is after display, repeat calls only log, so the timers,
            // event 119 and the impression report are not repeated.
            if (floatView.status.isAfterDisplay()) {
                DebugLogger.info(StringDecryptor.decrypt("", ""));
            } else {
                DebugLogger.info(StringDecryptor.decrypt("", ""));
                // Timers are cancelled before DisplayingTask is posted. The impression report runs
                // on the thread pool, off the calling thread.
                floatView.cancelTimers();
                AdLogger.logWithError(119, floatView.currentAd.target.adData.adModel, null, null);
                KkAdManager.getInstance().mainHandler.post(new DisplayingTask(floatView));
                AdImpressionTask reportTask = new AdImpressionTask(floatView.currentAd.target.adData);
                ThreadPool.instance.executor.execute(reportTask);
            }
        }
        // Presenter binding has its own try, so a presenter failure is wrapped in AdException and
        // forwarded after the impression has already been reported.
        try {
            if (this.presenter != null) {
                this.presenter.bind(this, this.adData, this.viewRef);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorCallback errorCallback = this.listener;
            if (errorCallback != null) {
                AdException adException = new AdException(StringDecryptor.decrypt("", ""), th);
                ((BaseFloatView.ErrorForwarder) errorCallback).onError(adException);
            }
        }
    }
}
