package com.vallemex.advertsdk.cache;

import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.vallemex.advertsdk.R;

public class FloatAdLayout extends AdSlot {

    @Override
    public int getAdType() {

        try {
            return R.layout.layout_base_ad_view_float;
        } catch (Throwable throwable) {
            DebugLogger.debug(StringDecryptor.decrypt("", "") + Log.getStackTraceString(throwable));
        }

        return 0;
    }

    @Override
    public void render(View view, int adStyleType, ViewGroup parent, AdData sdkModel) {
        if (parent != null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.invalidate();
        } else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = (int) (DisplayUtils.getScreenWidth(AppContext.getContext()) * 0.27291667f);
            if (adStyleType == 5) {
                lp.height = (int) (DisplayUtils.getScreenWidth(AppContext.getContext()) * 0.24259259f);
            } else {
                lp.height = (int) getFloatHeight();
            }
            switch (position) {
                case LEFT_TOP:
                    lp.gravity = Gravity.LEFT | Gravity.TOP;
                    break;
                case LEFT_BOTTOM:
                    lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    break;
                case RIGHT_TOP:
                    lp.gravity = Gravity.RIGHT | Gravity.TOP;
                    break;
                default:
                    lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    break;
            }
            view.setLayoutParams(lp);
            view.invalidate();
        }
    }

    @Override
    public Point getContainerSize() {
        Point p = super.getContainerSize();
        return p == null ? new Point((int) (DisplayUtils.getScreenWidth(AppContext.getContext()) * 0.27291667f), (int) getFloatHeight()) : p;
    }

    public float getFloatHeight() {
        Display winmgr = ((WindowManager) AppContext.getContext().getSystemService(StringDecryptor.decrypt("", "")))
                .getDefaultDisplay();
        Point p = new Point();
        winmgr.getSize(p);
        return p.y * 0.3638889f;
    }
}
