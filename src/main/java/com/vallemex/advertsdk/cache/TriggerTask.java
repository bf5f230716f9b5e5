package com.vallemex.advertsdk.cache;

import com.vallemex.advertsdk.core.external.listener.OnAdStatusListener;

public class TriggerTask implements Runnable {
    public final BaseFloatView owner;
    public final AdModel config;

    public TriggerTask(BaseFloatView container, AdModel config) {
        this.owner = container;
        this.config = config;
    }

    @Override
    public void run() {
        OnAdStatusListener statusListener = owner.statusListener;
        if (statusListener != null) {
            statusListener.onTriggered();
        }

        if (owner.status.isDisplay()) {
            owner.status.triggeredStatus();
            //如果为无限时长则不需要触发隐藏
            if (config.conf.totalDuration != -1) {
                //noinspection ConstantConditions
                owner.release();
            }
        }
    }
}
