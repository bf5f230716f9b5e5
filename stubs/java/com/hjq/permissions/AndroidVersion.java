/*
 * Stand-in for AndroidVersion of the com.hjq.permissions library: the SDK level check
 * IntentHelper uses.
 */
package com.hjq.permissions;

import android.os.Build;

final class AndroidVersion {
    static boolean isAndroid13() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
