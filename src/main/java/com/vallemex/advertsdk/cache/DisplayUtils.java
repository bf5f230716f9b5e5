package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {

    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, AppContext.getContext().getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(StringDecryptor.decrypt("", ""));
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.x;
    }


    public static Point getScreenSize(Context context) {

        Point point = null;

        try {
            WindowManager wm = (WindowManager) context.getSystemService(StringDecryptor.decrypt("", ""));

            Display display = wm.getDefaultDisplay();

            point = new Point();
            display.getSize(point);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.error(e.getMessage());
            return null;
        }

        return point;
    }
}
