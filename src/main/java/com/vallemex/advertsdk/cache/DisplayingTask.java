package com.vallemex.advertsdk.cache;

public class DisplayingTask implements Runnable {
    public final BaseFloatView controller;

    public DisplayingTask(BaseFloatView controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.statusListener != null) {
            controller.statusListener.onDisplaying();
        }
        controller.status.displayStatus();
    }
}
