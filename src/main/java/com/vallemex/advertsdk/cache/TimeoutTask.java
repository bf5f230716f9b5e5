package com.vallemex.advertsdk.cache;

import com.vallemex.advertsdk.utils.KKLog;

import java.util.TimerTask;

public class TimeoutTask extends TimerTask {
    public final BaseAdContainer controller;

    public TimeoutTask(BaseAdContainer controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.status.isNotDisplay()) {
            KKLog.e(StringDecoder.decode("", ""));
            controller.status.failedStatus();
            controller.fail(new AdException(StringDecoder.decode("", "")
                    + controller.timeOutMillis
                    + StringDecoder.decode("", "")));
        } else {
            KKLog.e(StringDecoder.decode("", ""));
        }
    }
}
