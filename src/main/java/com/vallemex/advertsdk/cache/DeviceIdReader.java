package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers: the Android id, the first network hardware address and the build serial.
 */
public class DeviceIdReader {

    public static String getAndroidId() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The hardware address of the first network interface that has one, in hex; "" when none. */
    public static String getDeviceId(Context context) {
        try {
            // Interfaces are tried in the order the platform lists them. Any exception ends the
            // search, and "" is returned.
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = network.getHardwareAddress();
                if (address != null && address.length > 0) {
                    return DigestUtils.toHexString(address);
                }
            }
        } catch (Exception e) {
            DebugLogger.debug(e.toString());
        }
        return "";
    }

    public static String read(Context context) {
        return getAndroidId();
    }

    @SuppressWarnings("deprecation")
    public static String readId() {
        // Build.SERIAL is deprecated, and newer Android versions return "unknown" here.
        return Build.SERIAL;
    }
}
