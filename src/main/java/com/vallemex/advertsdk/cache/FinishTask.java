package com.vallemex.advertsdk.cache;

public class FinishTask implements Runnable {
    public final BaseFloatView controller;

    public FinishTask(BaseFloatView adController) {
        this.controller = adController;
    }

    @Override
    public void run() {
        if (controller.status.isBeforeDisplay()) {
            if (controller.statusListener != null) {
                controller.statusListener.onFinished();
            }
            controller.status.finishStatus();
            controller.release();
        }
    }
}
