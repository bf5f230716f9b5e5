package com.vallemex.advertsdk;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;

import com.vallemex.advertsdk.cache.AdSdkManager;
import com.vallemex.advertsdk.cache.SdkConstants;
import com.vallemex.advertsdk.cache.StringDecryptor;
import com.vallemex.advertsdk.core.external.IAdContainer;
import com.vallemex.advertsdk.core.external.ScreenSaverModel;
import com.vallemex.advertsdk.core.external.listener.OnScreenSaverListener;
import com.vallemex.advertsdk.core.external.listener.SdkInitListener;

public abstract class KkAdManager {
    public boolean isDlLoad = false;

    public void setDlLoad(boolean dlLoad) {
        isDlLoad = dlLoad;
    }

    public Handler mainHandler;

    public static KkAdManager getInstance() {
        return AdSdkManager.INSTANCE;
    }

    /**
     * App初始化
     * @param context
     * @param adKey
     */
    public abstract void init(Context context, String adKey);
    public abstract void init(Context context, String adKey, SdkInitListener listener);
    public abstract void init(Context context, String adKey, String serviceZone, SdkInitListener listener);

    public abstract boolean isInit();

    public abstract void startScreenSaver(Context context,
                                          ScreenSaverModel screenSaverModel,
                                          OnScreenSaverListener screenSaverListener);

    public abstract boolean onKeyUp(int keyCode, KeyEvent event);

    public abstract boolean isScreenSaverShowing();

    public String getVersionName() {
        return StringDecryptor.decrypt("", "");
    }

    public int getVersionCode() {
        return SdkConstants.versionCode;
    }

    public abstract IAdContainer createSplashAdContainer(Context context);

    public abstract IAdContainer createPatchAdContainer(Context context, int adSiteId);

    public abstract IAdContainer createCornerAdContainer(Context context, int adSiteId);

    public abstract IAdContainer createBannerAdContainer(Context context, int adSiteId);

    public abstract IAdContainer createFullScreenAdContainer(Context context);
}
