package com.vallemex.advertsdk.cache;

import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.vallemex.advertsdk.R;

public class BaseAdView extends AdSlot {
    @Override
    public void render(View view, int position, ViewGroup mAdContainer, AdData item) {
        //占满父控件
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.invalidate();
    }

    @Override
    public Point getContainerSize() {
        Point size = super.getContainerSize();
        if (size == null) {
            return com.vallemex.advertsdk.cache.DisplayUtils.getScreenSize(AppContext.getContext());
        }
        return size;
    }

    @Override
    public int getAdType() {
        try {
            return R.layout.layout_base_ad_view;
        } catch (Throwable error) {
            com.vallemex.advertsdk.cache.DebugLogger.debug(StringDecryptor.decrypt("", "") + Log.getStackTraceString(error));
        }
        return 0;
    }
}
