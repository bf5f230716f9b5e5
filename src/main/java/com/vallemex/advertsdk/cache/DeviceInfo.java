package com.vallemex.advertsdk.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class DeviceInfo {
    public static String cachedDeviceId = "";

    // the init request body: the app key and the device
    public String key;
    public String brand;
    public String model;

    public static String getBrand() {
        String brand = Build.BRAND;
        if (brand != null && brand.length() > 0) {
            return brand;
        }
        return "";
    }

    public static String getModel() {
        String model = Build.MODEL;
        if (model != null && model.length() > 0) {
            return model;
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return "";
            }

            if (ContextCompat.checkSelfPermission(context,
                    StringDecryptor.decrypt("", ""))
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                    StringDecryptor.decrypt("", ""));
            if (telephonyManager == null) {
                return "";
            }

            String imei = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = telephonyManager.getImei();
            } else {
                imei = telephonyManager.getDeviceId();
            }
            return imei;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isAppInstalled(Context context) {
        String packageName = StringDecryptor.decrypt("", "");
        try {
            if (!TextUtils.isEmpty(packageName)) {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

                if (info.packageName.equalsIgnoreCase(packageName)) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    public static String getSystemSetting(Context context) {
        try {
            String res = Settings.System.getString(
                    context.getContentResolver(), StringDecryptor.decrypt("", "")
            );

            if (!TextUtils.isEmpty(res)) {
                return res;
            }
        } catch (Exception ex) {
            DebugLogger.debug(Log.getStackTraceString(ex));
        }

        return "";
    }

    public static String getDeviceUniqueId(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }

        try {
            String deviceId = DeviceIdReader.read(context);

            cachedDeviceId = DigestUtils.hashString(
                    getBrand() + getModel() + deviceId + getSystemSetting(context)
                            + StringDecryptor.decrypt("", "")
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLogger.error(Log.getStackTraceString(ex));
        }

        return cachedDeviceId;
    }
}
