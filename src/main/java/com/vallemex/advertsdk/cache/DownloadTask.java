/*
 * Runs on a pool thread for one cache entry. If the target file is missing, it streams the URL's
 * response body to disk through an OkHttp call. It then verifies the file by running
 * FileVerifyTask inline on the same thread. A file already on disk skips the network and goes
 * straight to verification. Any failure deletes the partial file and reports through
 * FileCacheManager.handleFailure, which also drops the entry.
 */
package com.vallemex.advertsdk.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches one file (unless it is already on disk) and hands it to FileVerifyTask.
 */
public class DownloadTask implements Runnable {
    public final FileCacheManager cacheManager;
    public final String url;
    public final File file;
    public final String md5;
    public final String cacheKey;
    public final DownloadCallback callback;

    public DownloadTask(FileCacheManager cacheManager, String url, File file, String md5, String cacheKey, DownloadCallback callback) {
        this.cacheManager = cacheManager;
        this.url = url;
        this.file = file;
        this.md5 = md5;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Presence alone decides reuse here; whether the bytes match md5 is left to
        // FileVerifyTask.
        if (!file.exists()) {
            InputStream in = null;
            OutputStream out = null;
            try (Response response = ConfigProvider.getInstance().client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException(StringDecryptor.decrypt("", "") + response.code());
                }
                // The cache folder may not exist yet on the first download, and FileOutputStream
                // does not create parent folders.
                file.getParentFile().mkdirs();
                in = response.body().byteStream();
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception e) {
                FileCacheManager.log(cacheManager, StringDecryptor.decrypt("", "") + e);
                // Closed before the delete so the partly written file is released first; the
                // finally block still closes both streams on every path, including success.
                CommonUtils.closeQuietly(out);
                file.delete();
                cacheManager.handleFailure(this);
                return;
            } finally {
                CommonUtils.closeQuietly(in);
                CommonUtils.closeQuietly(out);
            }
        }
        new FileVerifyTask(cacheManager, file, md5, cacheKey, callback, this).run();
    }
}
