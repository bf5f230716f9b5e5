package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapDiskCache {
    public static final String TAG;
    public final DiskLruCache diskLruCache;

    static {
        StringDecryptor.decrypt("", "");
        TAG = StringDecryptor.decrypt("", "");
    }

    public DiskLruCache.Editor openEditor(String url) {
        String hexUrl;
        try {
            hexUrl = CommonUtils.digest(url);
            DiskLruCache.Editor editor = diskLruCache.edit(hexUrl);

            if (editor == null) {
                Log.w(TAG,
                        StringDecryptor.decrypt("", "") + hexUrl +
                                StringDecryptor.decrypt("", ""));
            }

            return editor;
        } catch (IOException e) {
            DebugLogger.error(StringDecryptor.decrypt("", "") + Log.getStackTraceString(e));
            return null;
        }
    }

    public InputStream getStream(String url) {
        try {
            String key = CommonUtils.digest(url);
            DiskLruCache.Snapshot snapshot = diskLruCache.get(key);

            if (snapshot == null) {
                DebugLogger.error(StringDecryptor.decrypt("", ""));
                return null;
            }

            return snapshot.streams[0];
        } catch (IOException e) {
            DebugLogger.error(StringDecryptor.decrypt("", "") + Log.getStackTraceString(e));
        }

        return null;
    }

    public final DiskLruCache open(Context context, String directory, int maxSize) throws IOException {
        String cachePath;
        File externalCache = context.getExternalCacheDir();

        if (externalCache != null && externalCache.exists()) {
            cachePath = externalCache.getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        File cacheDir = new File(cachePath + File.separator + directory);
        int version = 1;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        int appVersion = version;
        int valueCount = 1;
        long fileStruct = maxSize;

        if (fileStruct <= 0L) {
            throw new IllegalArgumentException(StringDecryptor.decrypt("", ""));
        }

        File journalFileBackup = new File(cacheDir, DiskLruCache.JOURNAL_TMP_FILE);
        if (journalFileBackup.exists()) {
            File journalFile = new File(cacheDir, DiskLruCache.JOURNAL_FILE);

            if (journalFile.exists()) {
                journalFileBackup.delete();
            } else {
                DiskLruCache.renameFile(journalFileBackup, journalFile, false);
            }
        }

        DiskLruCache cache = new DiskLruCache(cacheDir, appVersion, valueCount, fileStruct);

        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();

                return cache;
            } catch (IOException journalIsCorrupt) {
                System.out.println(StringDecryptor.decrypt("", "") + cacheDir +
                        StringDecryptor.decrypt("", "") + journalIsCorrupt.getMessage() +
                        StringDecryptor.decrypt("", ""));
                cache.close();

                CommonUtils.deleteRecursively(cache.directory);
            }
        }

        cacheDir.mkdirs();

        cache = new DiskLruCache(cacheDir, appVersion, 1, fileStruct);
        cache.rebuildJournal();

        return cache;
    }

    public void put(String url, byte[] data) {
        DiskLruCache.Editor editor = null;
        OutputStream outputStream = null;

        try {
            editor = openEditor(url);

            if (editor == null) {
                return;
            }

            OutputStream newOutputStream = editor.newOutputStream(0);
            outputStream = newOutputStream;

            newOutputStream.write(data);
            newOutputStream.flush();

            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();

            try {
                editor.abort();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void putBitmap(String url, Bitmap bitmap) {

        byte[] data;
        if (bitmap == null) {
            data = null;
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            data = out.toByteArray();
        }

        put(url, data);
    }

    public Bitmap getBitmap(String url) {
        InputStream stream = getStream(url);
        byte[] data = null;

        if (stream != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[256];
                int bytesRead;

                while ((bytesRead = stream.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }

                data = out.toByteArray();
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                CommonUtils.closeQuietly(stream);
            }
        }

        if (data == null) {
            return null;
        }

        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public BitmapDiskCache(Context context) throws IOException {
        diskLruCache = open(context, StringDecryptor.decrypt("", ""), 30 * 1024 * 1024);
    }
}
