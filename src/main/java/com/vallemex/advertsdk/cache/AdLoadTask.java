package com.vallemex.advertsdk.cache;

public class AdLoadTask implements Runnable {

    public final AdHolder owner;
    public final AdModel model;


    public AdLoadTask(AdHolder _owner, AdModel _model) {
        owner = _owner;
        model = _model;
    }

    @Override
    public void run() {
        AdLoader adLoader = owner.loader;
        try {
            AdLogger.logWithError(114, model, null, null);
            adLoader.load(model);
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.logWithError(204, model, null, e);
            AdListener listener = ((AdHolder) adLoader.loader).listener;
            if (listener != null)
                listener.onFailure(e);
        }
    }

}
