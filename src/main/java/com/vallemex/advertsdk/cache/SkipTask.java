package com.vallemex.advertsdk.cache;

import com.vallemex.advertsdk.core.external.listener.OnAdStatusListener;

public class SkipTask implements Runnable {
    public final BaseFloatView owner;

    public SkipTask(BaseFloatView container) {
        this.owner = container;
    }

    @Override
    public void run() {
        if (owner.status.isDisplay()) {
            OnAdStatusListener statusListener = owner.statusListener;
            if (statusListener != null) {
                statusListener.onSkipped();
            }
            //状态变更为跳过
            owner.status.skippedStatus();
            owner.release();
        }
    }
}
