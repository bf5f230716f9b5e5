package com.vallemex.advertsdk.cache;

public class TerminateTask implements Runnable {

    public final BaseFloatView controller;

    public TerminateTask(BaseFloatView adController) {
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
