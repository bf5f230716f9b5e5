/*
 * Checks a downloaded file against its expected MD5, then either reports success or cleans up. On
 * a match it removes the cache entry and posts onVerified with the file through the cache manager.
 * On a mismatch or a hashing error it deletes the file and passes the download task to
 * handleFailure.
 */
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
        boolean verified = false;
        try {
            // The comparison ignores case, so upper- and lower-case hex digests both match. An
            // exception while hashing leaves verified false and counts as a mismatch.
            if (this.expectedMd5.equalsIgnoreCase(DigestUtils.hashFile(this.file))) {
                verified = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (verified) {
            FileCacheManager.log(this.cacheManager, StringDecryptor.decrypt("", ""));
            this.cacheManager.entries.remove(this.cacheKey);
            final DownloadCallback downloadCallback = this.callback;
            // The callback is cast to VerifiedCallback, so any other DownloadCallback type throws
            // ClassCastException when the posted runnable runs.
            FileCacheManager.post(this.cacheManager, new Runnable() {
                @Override
                public void run() {
                    ((VerifiedCallback) downloadCallback).onVerified(file);
                }
            });
            return;
        }
        FileCacheManager.log(this.cacheManager, StringDecryptor.decrypt("", ""));
        this.file.delete();
        this.cacheManager.handleFailure(this.failureCallback);
    }

    public FileVerifyTask(FileCacheManager fileCacheManager, File file, String expectedMd5, String cacheKey, DownloadCallback downloadCallback, DownloadTask downloadTask) {
        this.cacheManager = fileCacheManager;
        this.file = file;
        this.expectedMd5 = expectedMd5;
        this.cacheKey = cacheKey;
        this.callback = downloadCallback;
        this.failureCallback = downloadTask;
    }
}
