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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DeviceInfo {
    public static String cachedDeviceId = "";

    public static String deviceId;

    public static String installId;

    public static String pendingId;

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
            String androidId = DeviceIdReader.read(context);

            cachedDeviceId = DigestUtils.hashString(
                    getBrand() + getModel() + androidId + getSystemSetting(context)
                            + StringDecryptor.decrypt("", "")
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLogger.error(Log.getStackTraceString(ex));
        }

        return cachedDeviceId;
    }

    public static String getDeviceId(Context context) {

        if (!TextUtils.isEmpty(deviceId) && deviceId.length() == 32) {
            return deviceId;
        }

        String did = null;

        FileUtil fileUtil = FileUtil.getInstance();

        String idFileName = AppState.cacheDir;
        String baseDir = StorageDirs.getBaseDir(AppContext.getContext());

        fileUtil.ensureDir(idFileName);

        File file = new File(baseDir + idFileName);
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                StringBuilder sb = new StringBuilder();
                int len;
                while ((len = fis.read(buffer)) > 0) {
                    sb.append(new String(buffer, 0, len));
                }
                fis.close();
                String storedId = sb.toString();
                if (!TextUtils.isEmpty(storedId)) {
                    did = storedId;
                }
            } catch (IOException e) {
                DebugLogger.debug(Log.getStackTraceString(e));
            } finally {
                CommonUtils.closeQuietly(fis);
            }
        }

        if (did == null || did.length() != 32) {
            did = null;
        }

        if (TextUtils.isEmpty(did)) {

            if (isAppInstalled(context)) {
                did = DigestUtils.hashString(
                        getBrand()
                                + getModel()
                                + DeviceIdReader.readId()
                                + StringDecryptor.decrypt("", "")
                );
            } else {
                did = getDeviceUniqueId(context);
            }

            fileUtil.ensureDir(idFileName);

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(did.getBytes());
                fos.flush();
                DebugLogger.debug(StringDecryptor.decrypt("", "") + did);
            } catch (IOException e) {
                DebugLogger.debug(Log.getStackTraceString(e));
            } finally {
                CommonUtils.closeQuietly(fos);
            }
        }

        deviceId = did;

        return deviceId;
    }

    public static String getInstallId() {
        if (TextUtils.isEmpty(installId) || "".equals(installId.replace(" ", ""))) {

            long millisecond = PrefsStore.getInstance().prefs.getLong(StringDecryptor.decrypt("", ""), -1L);
            if (millisecond != -1L) {
                installId = String.valueOf(millisecond);
            }

            if (TextUtils.isEmpty(installId)) {
                installId = StringDecryptor.decrypt("", "");
            }

        }
        return installId;
    }
}
