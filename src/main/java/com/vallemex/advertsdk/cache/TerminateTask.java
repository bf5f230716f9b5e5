package com.vallemex.advertsdk.cache;

public class TerminateTask implements Runnable {

    public final BaseAdContainer controller;

    public TerminateTask(BaseAdContainer adController) {
        this.controller = adController;
    }

    @Override
    public void run() {
        if (controller.status.isBeforeDisplay()) {
            if (controller.statusListener != null) {
                controller.statusListener.onTerminated();
            }
            controller.status.terminated();
            controller.release();
        }
    }
}
