package com.vallemex.advertsdk.cache;

import java.util.TimerTask;

public class TimeoutTask extends TimerTask {
    public final BaseFloatView controller;

    public TimeoutTask(BaseFloatView controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.status.isNotDisplay()) {
            DebugLogger.error(StringDecryptor.decrypt("", ""));
            controller.status.failedStatus();
            controller.fail(new AdException(StringDecryptor.decrypt("", "")
                    + controller.timeOutMillis
                    + StringDecryptor.decrypt("", "")));
        } else {
            DebugLogger.error(StringDecryptor.decrypt("", ""));
        }
    }
}
