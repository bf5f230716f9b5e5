package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.view.View;

import com.vallemex.advertsdk.KkAdManager;

public class TriggerClickListener implements View.OnClickListener {
    public final AdViewHolder host;
    public final View view;
    public final AdData triggerSource;

    public TriggerClickListener(AdViewHolder host, View view, AdData triggerSource) {
        this.host = host;
        this.view = view;
        this.triggerSource = triggerSource;
    }

    @Override
    public void onClick(View v) {
        ErrorCallback listenerRef = host.listener;
        Context ctx = view.getContext();
        AdResponse triggerResp = triggerSource.triggerConf;
        BaseFloatView outer = ((BaseFloatView.ErrorForwarder) listenerRef).outer;
        AdModel ad = outer.currentAd.target.adData.adModel;
        long adId = ad.id;
        AdLogger.logWithError(122, ad, ad.triggerConf.type, null);
        KkAdManager.getInstance().mainHandler.post(new TriggerTask(outer, ad));
        AdTask task;
        switch (triggerResp.type) {
            case 0:
                task = new AdDisplayStarter(adId, triggerResp);
                break;
            case 1:
                task = new AdDisplayOpener(adId, triggerResp);
                break;
            case 2:
                task = new AppUpdateHandler(adId, triggerResp);
                break;
            default:
                task = null;
                break;
        }
        if (task != null) task.open(ctx);
    }
}
