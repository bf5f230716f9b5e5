/*
 * Shows the countdown tips of the presenter's view while binder.running is true and hides them
 * otherwise; it does nothing when the view or its tips are absent.
 */
package com.vallemex.advertsdk.cache;

import android.view.View;

import com.vallemex.advertsdk.ui.XmlBaseAdView;

public class BindRunnable implements Runnable {
    public final CountdownAdPresenter binder;

    public BindRunnable(CountdownAdPresenter binder) {
        this.binder = binder;
    }

    @Override
    public void run() {
        XmlBaseAdView view = (XmlBaseAdView) binder.getView();
        if (view != null && view.countdownTips != null) {
            view.countdownTips.setVisibility(binder.running ? View.VISIBLE : View.GONE);
        }
    }
}
