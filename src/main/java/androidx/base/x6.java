package androidx.base;

import android.util.Log;

/**
 * The app's logger (its own class, not AndroidX).
 */
public class x6 {
    public static void d(String msg) {
        // Every message goes to debug level under the tag x6.
        Log.d("x6", msg);
    }
}
