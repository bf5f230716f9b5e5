package com.vallemex.advertsdk.cache;

import android.text.TextUtils;

import java.util.Timer;

public class AdFetchTask implements Runnable {
    public final BaseFloatView outer;
    public final String adKey;

    public AdFetchTask(BaseFloatView outer,  String adKey) {
        this.outer = outer;
        this.adKey = adKey;
    }

    @Override
    public void run() {
        // A null or empty adKey fails at once, without registering the key listener or starting
        // the timer.
        if (!TextUtils.isEmpty(adKey)) {
            //注册
            KeyEventDispatcher.getInstance().listeners.add(outer.keyListener);
            // Only a run that finds no timer schedules the timeout. Later runs keep the one
            // already counting.
            if (outer.timer == null) {
                outer.timer = new Timer();
                outer.timerTask = new TimeoutTask(outer);
                // timeOutMillis counts from this run, not from when a response arrives.
                outer.timer.schedule(outer.timerTask,outer.timeOutMillis);
            }
            AdRequestHelper helper = outer.requestHelper;
            try {
                AdFetchCallback callback = new AdFetchCallback(helper);
                BaseFloatView container = helper.container;
                Long adId = container.adId;
                // A set adId asks for that ad, with the cache flag and size hints. Otherwise the
                // body names only type, slot and space.
                if (adId != null) {
                    // 指定广告 id 的请求
                    AdIdRequestBody body = AdRequestFactory.build(adId, container.enableCache, container.widthHint, container.heightHint,
                            container.config.getType(), helper.container.slot, helper.container.space);
                    RequestFactory.createPostRequest(UrlConfig.buildUrl(StringDecryptor.decrypt("", "")), body)
                            .build().newCall().enqueue(callback);
                } else {
                    SlotRequestBody body = AdRequestFactory.build(container.config.getType(), helper.container.slot, helper.container.space);
                    RequestFactory.createPostRequest(UrlConfig.buildUrl(StringDecryptor.decrypt("", "")), body)
                            .build().newCall().enqueue(callback);
                }
            } catch (Exception e) {
                // Only exceptions thrown here, while building or enqueuing the request, go to the
                // container's onException.
                e.printStackTrace();
                helper.container.onException(e);
            }
        }else {
            outer.fail(new AdException(StringDecryptor.decrypt("","")));
        }
    }

}
