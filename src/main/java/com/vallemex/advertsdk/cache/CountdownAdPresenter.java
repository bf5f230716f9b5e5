/*
 * Runs a one-second ad countdown on the main handler and updates the ad view's skip and countdown
 * widgets. tickTask decrements remainingSeconds and reposts itself every 1000 ms until the count
 * reaches zero. At zero it hides the countdown widgets, posts FinishTask if the float view
 * auto-closes, and calls onCountdownEnd on the status listener. shouldShowTimer decides whether
 * the skip hint is visible, and AdViewHolder.onBackKey uses it to decide whether to consume the
 * back key.
 */
package com.vallemex.advertsdk.cache;

import android.view.View;
import android.widget.TextView;

import com.vallemex.advertsdk.KkAdManager;
import com.vallemex.advertsdk.core.external.listener.OnAdStatusListener;
import com.vallemex.advertsdk.ui.XmlBaseAdView;

public class CountdownAdPresenter<V extends XmlBaseAdView, R extends AdData> extends AdViewBinder<V, R> {
    /**
     * Seconds left. Each tick decrements before it checks, so a start of 5 shows 4, 3, 2, 1 and
     * ends on the fifth tick.
     */
    public int remainingSeconds;
    public boolean running;
    /**
     * A value of -1 means no threshold, so the skip hint shows for the whole running countdown.
     */
    public int threshold = -1;
    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            // Clamped to 0, so a start of 0 or below also ends on the first tick. This branch does
            // not repost the task, which stops the countdown.
            if (remainingSeconds <= 0) {
                CountdownAdPresenter.this.remainingSeconds = 0;
                DebugLogger.debug(StringDecryptor.decrypt("", ""));
                if (CountdownAdPresenter.this.getView() != null) {
                    XmlBaseAdView view = (XmlBaseAdView) CountdownAdPresenter.this.getView();
                    View skipDividerView = view.skipDividerView;
                    if (skipDividerView != null) {
                        skipDividerView.setVisibility(View.GONE);
                    }
                    View countdownTips = view.countdownTips;
                    if (countdownTips != null) {
                        countdownTips.setVisibility(View.GONE);
                    }
                }
                ErrorCallback sessionListenerRef = CountdownAdPresenter.this.presenter.listener;
                if (sessionListenerRef != null) {
                    BaseFloatView.ErrorForwarder errorForwarder = (BaseFloatView.ErrorForwarder) sessionListenerRef;
                    BaseFloatView floatView = errorForwarder.outer;
                    if (floatView.autoClose) {
                        AdLogger.logWithError(121, floatView.currentAd.target.adData.adModel, null, null);
                        KkAdManager.getInstance().mainHandler.post(new FinishTask(floatView));
                    }
                    OnAdStatusListener onAdStatusListener = errorForwarder.outer.statusListener;
                    if (onAdStatusListener != null) {
                        onAdStatusListener.onCountdownEnd();
                    }
                }
            } else if (CountdownAdPresenter.this.getView() != null) {
                boolean shouldShowTimer = CountdownAdPresenter.this.shouldShowTimer();
                XmlBaseAdView view2 = (XmlBaseAdView) CountdownAdPresenter.this.getView();
                if (shouldShowTimer) {
                    if (view2.skipTipsView != null) {
                        view2.skipTipsView.setVisibility(View.VISIBLE);
                    }
                    if (view2.skipDividerView != null) {
                        view2.skipDividerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (view2.skipTipsView != null) {
                        view2.skipTipsView.setVisibility(View.GONE);
                    }
                    if (view2.skipDividerView != null) {
                        view2.skipDividerView.setVisibility(View.GONE);
                    }
                }
                XmlBaseAdView view3 = (XmlBaseAdView) CountdownAdPresenter.this.getView();
                TextView countdownTips = view3.countdownTips;
                if (countdownTips != null) {
                    countdownTips.setText(String.format(StringDecryptor.decrypt("", ""), remainingSeconds));
                }
                KkAdManager.getInstance().mainHandler.postDelayed(CountdownAdPresenter.this.tickTask, 1000);
            }
        }
    };

    /**
     * Example: running with threshold 3, this returns false at 5 seconds and true at 3. When not
     * running it always returns false.
     */
    public boolean shouldShowTimer() {
        if (!this.running) {
            return false;
        }
        if (this.threshold == -1) {
            return true;
        }
        return this.remainingSeconds <= this.threshold;
    }
}
