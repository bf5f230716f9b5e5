package com.vallemex.advertsdk.cache;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class PendingLogUploader implements Runnable {

    public PendingLogUploader(LogUploadScheduler scheduler) {
    }

    @Override
    public void run() {
        try {

            File logDir = new File(StorageDirs.getBaseDir(AppContext.getContext()), StringDecoder.decode("", ""));
            if (logDir.exists() && logDir.isDirectory()) {

                File[] files = logDir.listFiles();
                if (files == null || files.length == 0)
                    return;

                for (File file : files) {

                    if (file.getName().startsWith(StringDecoder.decode("", ""))) {

                        String log = FileUtil.readFile(file);
                        file.delete();

                        if (log != null && !TextUtils.isEmpty(log)) {

                            long time = AppState.getElapsedTime();
                            try {
                                if (log.startsWith(StringDecoder.decode("", ""))) {
                                    String raw = log.substring(log.indexOf(StringDecoder.decode("", "")) + 5, log.indexOf(StringDecoder.decode("", "")));
                                    time = Long.parseLong(raw);
                                }
                                log = log.substring(log.indexOf(StringDecoder.decode("", "")));
                            } catch (Exception _ex) {
                                // a malformed log keeps the current time and its full text
                            }

                            AdLogger.saveLocalEvent(
                                    AppContext.getContext(),
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""),
                                    log,
                                    "",
                                    time
                            );
                        }
                    }
                }
            }
        } catch (Throwable e) {
            AdLogger.logSimple(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    Log.getStackTraceString(e)
            );
        }

    }
}
