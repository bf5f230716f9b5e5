package com.vallemex.advertsdk.cache;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class PendingLogUploader implements Runnable {

    public PendingLogUploader(LogWriter scheduler) {
    }

    @Override
    public void run() {
        try {

            File logDir = new File(StorageDirs.getBaseDir(AppContext.getContext()), StringDecryptor.decrypt("", ""));
            if (logDir.exists() && logDir.isDirectory()) {

                File[] files = logDir.listFiles();
                if (files == null || files.length == 0)
                    return;

                for (File file : files) {

                    if (file.getName().startsWith(StringDecryptor.decrypt("", ""))) {

                        String log = FileUtil.readText(file);
                        file.delete();

                        if (log != null && !TextUtils.isEmpty(log)) {

                            long time = AppState.getElapsedTime();
                            try {
                                if (log.startsWith(StringDecryptor.decrypt("", ""))) {
                                    String raw = log.substring(log.indexOf(StringDecryptor.decrypt("", "")) + 5, log.indexOf(StringDecryptor.decrypt("", "")));
                                    time = Long.parseLong(raw);
                                }
                                log = log.substring(log.indexOf(StringDecryptor.decrypt("", "")));
                            } catch (Exception _ex) {
                                // a malformed log keeps the current time and its full text
                            }

                            AdLogger.saveLocalEvent(
                                    AppContext.getContext(),
                                    StringDecryptor.decrypt("", ""),
                                    StringDecryptor.decrypt("", ""),
                                    StringDecryptor.decrypt("", ""),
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
                    StringDecryptor.decrypt("", ""),
                    StringDecryptor.decrypt("", ""),
                    Log.getStackTraceString(e)
            );
        }

    }
}
