package com.vallemex.advertsdk.cache;

import java.io.File;

public class FileVerifyTask implements Runnable {
    public final FileCacheManager cacheManager;
    public final DownloadCallback callback;
    public final String cacheKey;
    public final DownloadTask failureCallback;
    public final File file;
    public final String expectedMd5;

    @Override
    public void run() {
        boolean z = false;
        try {
            if (this.expectedMd5.equalsIgnoreCase(DigestUtils.hashFile(this.file))) {
                z = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (z) {
            FileCacheManager.log(this.cacheManager, StringDecryptor.decrypt("", ""));
            this.cacheManager.entries.remove(this.cacheKey);
            final DownloadCallback downloadCallback = this.callback;
            final File file2 = this.file;
            FileCacheManager.post(this.cacheManager, new Runnable() {
                @Override
                public void run() {
                    ((VerifiedCallback) downloadCallback).onVerified(file2);
                }
            });
            return;
        }
        FileCacheManager.log(this.cacheManager, StringDecryptor.decrypt("", ""));
        this.file.delete();
        this.cacheManager.handleFailure(this.failureCallback);
    }

    public FileVerifyTask(FileCacheManager fileCacheManager, File file2, String str, String str2, DownloadCallback downloadCallback, DownloadTask downloadTask) {
        this.cacheManager = fileCacheManager;
        this.file = file2;
        this.expectedMd5 = str;
        this.cacheKey = str2;
        this.callback = downloadCallback;
        this.failureCallback = downloadTask;
    }
}
