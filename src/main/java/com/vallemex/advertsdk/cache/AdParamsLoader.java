package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AdParamsLoader extends MonitorLoader {


    public AdParamsLoader(int adType) {
        super(adType);
    }

    @Override
    public String getReportType() {
        return StringDecryptor.decrypt("", "");
    }

    @Override
    public String processContent(String content) {
        Map<String, String> map = new HashMap<>();

        map.put(StringDecryptor.decrypt("", ""), String.valueOf(0));

        map.put(StringDecryptor.decrypt("", ""), AppState.reportTag);

        String key = StringDecryptor.decrypt("", "");
        String imei = null;
        try {
            imei = DeviceInfo.getImei(AppContext.getContext());
            if (!TextUtils.isEmpty(imei)) {
                imei = DigestUtils.hashString(imei);
            }
        } catch (Exception e) {
            DebugLogger.error(StringDecryptor.decrypt("", "") + Log.getStackTraceString(e));
        }
        map.put(key, imei);

        map.put(StringDecryptor.decrypt("", ""), DeviceIdReader.getAndroidId());

        key = StringDecryptor.decrypt("", "");
        String device_id = null;
        try {
            device_id = Settings.System.getString(AppContext.getContext().getContentResolver(), StringDecryptor.decrypt("", ""));
        } catch (Exception e) {
            DebugLogger.error(StringDecryptor.decrypt("", "") + Log.getStackTraceString(e));
        }
        map.put(key, device_id);

        key = StringDecryptor.decrypt("", "");
        String mac = DeviceIdReader.getDeviceId(AppContext.getContext());
        if (TextUtils.isEmpty(mac)) {
            mac = "";
        } else {
            mac = DigestUtils.hashString(mac.replaceAll(StringDecryptor.decrypt("", ""), "").toUpperCase());
        }
        map.put(key, mac);

        key = StringDecryptor.decrypt("", "");
        device_id = DeviceIdReader.getDeviceId(AppContext.getContext());
        if (TextUtils.isEmpty(device_id)) {
            device_id = "";
        } else {
            device_id = DigestUtils.hashString(device_id.toUpperCase());
        }
        map.put(key, device_id);

        key = StringDecryptor.decrypt("", "");
        String appName = null;
        try {
            Context context = AppContext.getContext();
            String packageName = AppContext.getContext().getPackageName();
            // 获取失败时应用名称为空字符串
            appName = "";
            try {
                //获取包管理器
                PackageManager pm = context.getPackageManager();
                //获取应用名称
                appName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
            } catch (Throwable ignored) {
            }
            if (!TextUtils.isEmpty(appName)) {
                appName = URLEncoder.encode(appName, StringDecryptor.decrypt("", ""));
            }
        } catch (Exception e) {
            DebugLogger.error(StringDecryptor.decrypt("", "") + Log.getStackTraceString(e));
        }
        map.put(key, appName);

        String resultJson = null;
        try {
            resultJson = RemoteReporter.gson.toJson(map);
        } catch (Exception e) {
            DebugLogger.error(Log.getStackTraceString(e));
        }
        DebugLogger.debug(StringDecryptor.decrypt("", "") + resultJson);

        for (Map.Entry<String, String> item : map.entrySet()) {
            String k = item.getKey();
            String v = item.getValue();
            if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v))
                content = content.replaceAll(item.getKey(), item.getValue());
        }
        return content;
    }
}
