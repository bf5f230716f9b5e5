package com.vallemex.advertsdk.cache;

import com.vallemex.advertsdk.KkAdManager;

import java.io.IOException;

public class AdLoader {

    public final AdRequester loader;

    public AdLoader(AdRequester _loader) {
        loader = _loader;
    }


    public final void load(AdModel adModel) throws IOException {

        if (adModel == null || adModel.res == null) {
            throw new AdException(StringDecryptor.decrypt("", ""));
        }

        AdListener listener = new AdListener<AdData>() {
            @Override
            public void onSuccess(AdData ad) {
                KkAdManager.getInstance().mainHandler.post(new AdDispatchTask(AdLoader.this, ad));
            }

            @Override
            public void onFailure(Exception e) {
                KkAdManager.getInstance().mainHandler.post(new FailureNotifier(AdLoader.this, e));
            }
        };

        AdData result = loader.load(adModel, listener);

        // a result available right away is dispatched without waiting for the listener
        if (result != null) {
            KkAdManager.getInstance().mainHandler.post(new AdDispatchTask(this, result));
        }
    }

}
