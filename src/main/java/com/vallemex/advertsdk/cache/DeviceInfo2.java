package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DeviceInfo2 {

    public static String deviceId;

    public static String installId;

    public static String pendingId;


    public static String getDeviceId(Context context) {

        if (!TextUtils.isEmpty(deviceId) && deviceId.length() == 32) {
            return deviceId;
        }

        String did = null;

        FileUtil fileUtil = FileUtil.getInstance();

        String ad_id = AppState.cacheDir;
        String path_dir = StorageDirs.getBaseDir(AppContext.getContext());

        fileUtil.ensureDir(ad_id);
        String path = path_dir + ad_id;

        File file = new File(path);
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
                String did_dev = sb.toString();
                if (!TextUtils.isEmpty(did_dev)) {
                    did = did_dev;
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

            boolean tmp_status = DeviceInfo.isAppInstalled(context);
            String didByDevice;
            if (tmp_status) {
                didByDevice = DeviceIdReader.readId();
                didByDevice = DigestUtils.hashString(
                        DeviceInfo.getBrand()
                                + DeviceInfo.getModel()
                                + didByDevice
                                + StringDecryptor.decrypt("", "")
                );
            } else {
                didByDevice = DeviceInfo.getDeviceUniqueId(context);
            }

            did = didByDevice;

            FileUtil fileUtil2 = FileUtil.getInstance();

            String ad_id2 = AppState.cacheDir;
            fileUtil2.ensureDir(ad_id2);
            String path_dir2 = StorageDirs.getBaseDir(AppContext.getContext());
            String path2 = path_dir2 + ad_id2;

            File file2 = new File(path2);

            {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file2);
                    fos.write(did.getBytes());
                    fos.flush();
                    DebugLogger.debug(StringDecryptor.decrypt("", "") + did);
                } catch (IOException e) {
                    DebugLogger.debug(Log.getStackTraceString(e));
                } finally {
                    CommonUtils.closeQuietly(fos);
                }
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
