package com.vallemex.advertsdk.cache;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AdReportCache implements Handler.Callback {
    public final Gson gson = new Gson();
    public static final String cipherKey = StringDecryptor.decrypt("", "");
    public static final String fileTag = StringDecryptor.decrypt("", "");

    public File cacheDir;
    public Handler handler;
    public final List<String> pendingMessages = new ArrayList<>();

    public AdReportCache() {
        ensureCacheDir();
        startHandlerThread();
    }

    public static class InstanceHolder {
        public static final AdReportCache INSTANCE = new AdReportCache();
    }

    public void postPayload(String json) {
        DebugLogger.debug(StringDecryptor.decrypt("", "") + json);
        if (TextUtils.isEmpty(json)) return;
        Message message = Message.obtain();
        message.what = 0x110;
        message.obj = json;
        handler.sendMessage(message);
    }

    public final void ensureCacheDir() {
        cacheDir = new File(StorageDirs.getCacheRoot(AppContext.getContext()), StringDecryptor.decrypt("", ""));
        if (!cacheDir.exists()) cacheDir.mkdirs();
    }

    public final void startHandlerThread() {
        HandlerThread thread = new HandlerThread(StringDecryptor.decrypt("", ""));
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        switch (message.what) {
            case 0x111: {
                String did = DeviceInfo.getInstallId();
                String importId;

                if (!TextUtils.isEmpty(DeviceInfo.pendingId)) {
                    importId = DeviceInfo.pendingId;
                } else {
                    PrefsStore prefs = PrefsStore.getInstance();
                    importId = prefs.prefs.getString(StringDecryptor.decrypt("", ""), "");
                    DeviceInfo.pendingId = importId;
                }

                if (TextUtils.isEmpty(did)) {
                    did = StringDecryptor.decrypt("", "");
                }

                ReportBatch currentBatch = null;

                if (!pendingMessages.isEmpty()) {
                    List<ReportEvent> items = new ArrayList<>();
                    ArrayList<String> batch = new ArrayList<>(pendingMessages);
                    pendingMessages.clear();

                    for (String json : batch) {
                        try {
                            if (!TextUtils.isEmpty(json)) {
                                ReportEvent item = gson.fromJson(json, ReportEvent.class);
                                items.add(item);
                            }
                        } catch (Exception e) {
                            DebugLogger.debug(Log.getStackTraceString(e));
                        }
                    }

                    String sid;
                    if (AppState.elapsedBase == 0) {
                        String seed = DeviceInfo.getDeviceUniqueId(AppContext.getContext()) + SystemClock.elapsedRealtime();
                        sid = DigestUtils.hashString(seed);
                    } else {
                        sid = DeviceInfo.getInstallId() + (SystemClock.elapsedRealtime() - AppState.elapsedStart + AppState.elapsedBase);
                    }
                    String scope = StringDecryptor.decrypt("", "") + sid;
                    currentBatch = new ReportBatch(items, scope);
                }

                if (currentBatch != null && currentBatch.data != null && !currentBatch.data.isEmpty()) {
                    ReportPayload payload = new ReportPayload(currentBatch);
                    if (!TextUtils.isEmpty(importId)) {
                        try {
                            payload.appid = Long.parseLong(importId);
                        } catch (Exception e) {
                            DebugLogger.error(Log.getStackTraceString(e));
                        }
                    }
                    if (!TextUtils.isEmpty(did)) {
                        try {
                            payload.did = Long.parseLong(did);
                        } catch (Exception e) {
                            DebugLogger.error(Log.getStackTraceString(e));
                        }
                    }
                    payload.cdid = DeviceInfo.getDeviceId(AppContext.getContext());
                    payload.osver = Build.VERSION.SDK_INT;
                    payload.mver = SdkConstants.versionCode;

                    persistRecord(payload);
                }

                List<ReportPayload> loadedPayloads = null;
                if (cacheDir != null && cacheDir.exists()) {
                    File[] files = cacheDir.listFiles();
                    if (files != null && files.length != 0) {
                        loadedPayloads = new ArrayList<>();
                        for (File file : files) {
                            if (file.exists() && file.getName().startsWith(StringDecryptor.decrypt("", ""))) {
                                String text = FileUtil.readText(file);
                                file.delete();

                                if (!TextUtils.isEmpty(text)) {
                                    byte[] data = null;
                                    try {
                                        data = SdkConfig.hexToBytes(text);
                                    } catch (Exception e) {
                                        DebugLogger.debug(Log.getStackTraceString(e));
                                    }

                                    byte[] key = SdkConfig.hexToBytes(cipherKey);
                                    byte[] resultBytes = null;
                                    try {
                                        Cipher cipher = Cipher.getInstance(SdkConfig.payload);
                                        SecretKeySpec spec = new SecretKeySpec(key, StringDecryptor.decrypt("", ""));
                                        cipher.init(Cipher.DECRYPT_MODE, spec);
                                        resultBytes = cipher.doFinal(data);
                                    } catch (Exception e) {
                                        DebugLogger.debug(Log.getStackTraceString(e));
                                    }

                                    String plainText = resultBytes == null ? null : new String(resultBytes, StandardCharsets.UTF_8);
                                    ReportPayload payload = gson.fromJson(plainText, ReportPayload.class);
                                    if (payload != null) loadedPayloads.add(payload);
                                }
                            }
                        }
                    }
                }

                if (loadedPayloads != null && !loadedPayloads.isEmpty()) {
                    for (ReportPayload loaded : loadedPayloads) {
                        if (loaded.data != null && !loaded.data.isEmpty()) {
                            if (!TextUtils.isEmpty(importId)) {
                                loaded.appid = Long.parseLong(importId);
                            }
                            loaded.did = Long.parseLong(did);
                            loaded.cdid = DeviceInfo.getDeviceId(AppContext.getContext());
                            loaded.osver = Build.VERSION.SDK_INT;
                            loaded.mver = SdkConstants.versionCode;
                            persistRecord(loaded);
                        }
                    }
                }
                break;
            }

            case 0x113: {
                File targetFile = null;
                String json = (String) message.obj;

                if (cacheDir.exists()) {
                    String fileName = buildFileName();
                    File file = new File(cacheDir, fileName);
                    try {
                        if (file.exists()) file.delete();
                        file.createNewFile();
                    } catch (IOException e) {
                        DebugLogger.debug(Log.getStackTraceString(e));
                    }
                    targetFile = file;
                }

                if (targetFile != null && targetFile.exists()) {
                    byte[] jsonBytes = null;
                    try {
                        jsonBytes = json.getBytes(StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        DebugLogger.debug(Log.getStackTraceString(e));
                    }

                    byte[] keyBytes = SdkConfig.hexToBytes(cipherKey);
                    byte[] encrypted = null;
                    try {
                        Cipher cipher = Cipher.getInstance(SdkConfig.payload);
                        SecretKeySpec spec = new SecretKeySpec(keyBytes, StringDecryptor.decrypt("", ""));
                        cipher.init(Cipher.ENCRYPT_MODE, spec);
                        encrypted = cipher.doFinal(jsonBytes);
                    } catch (Exception e) {
                        DebugLogger.debug(Log.getStackTraceString(e));
                    }

                    String hex = "";
                    if (encrypted != null) {
                        StringBuilder builder = new StringBuilder(encrypted.length * 2);
                        for (byte b : encrypted) {
                            int value = b & 0xFF;
                            String hexPair = Integer.toHexString(value);
                            if (hexPair.length() == 1) {
                                builder.append(StringDecryptor.decrypt("", ""));
                            }
                            builder.append(hexPair);
                        }
                        hex = builder.toString().toUpperCase();
                    }

                    FileUtil.writeText(targetFile, hex);
                } else {
                    DebugLogger.debug(StringDecryptor.decrypt("", ""));
                }
                break;
            }

            case 0x110: {
                String json = (String) message.obj;
                DebugLogger.debug(StringDecryptor.decrypt("", "") + pendingMessages.size());
                pendingMessages.add(json);

                if (!handler.hasMessages(0x111)) {
                    handler.sendEmptyMessageDelayed(0x111, 5000L);
                }
                break;
            }
        }

        return false;
    }

    public final void persistRecord(ReportPayload payload) {
        synchronized (RemoteReporter.InstanceHolder.INSTANCE) {
            try {
                String json = RemoteReporter.gson.toJson(payload);
                if (!TextUtils.isEmpty(json)) {
                    RemoteReporter.uploadReport(json);
                }
            } catch (Exception e) {
                DebugLogger.error(Log.getStackTraceString(e));
            }
        }
    }

    public String buildFileName() {
        String id;
        if (AppState.elapsedBase == 0) {
            String seed = DeviceInfo.getDeviceUniqueId(AppContext.getContext()) + SystemClock.elapsedRealtime();
            id = DigestUtils.hashString(seed);
        } else {
            id = DeviceInfo.getInstallId() + (SystemClock.elapsedRealtime() - AppState.elapsedStart + AppState.elapsedBase);
        }
        return StringDecryptor.decrypt("", "") + id;
    }
}
