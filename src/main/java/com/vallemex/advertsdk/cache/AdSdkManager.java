package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.vallemex.advertsdk.KkAdManager;
import com.vallemex.advertsdk.core.external.IAdContainer;
import com.vallemex.advertsdk.core.external.ScreenSaverModel;
import com.vallemex.advertsdk.core.external.listener.OnScreenSaverListener;
import com.vallemex.advertsdk.core.external.listener.SdkInitListener;
import com.vallemex.advertsdk.core.trigger.AppReceiver;
import com.vallemex.advertsdk.ui.ScreenSaverActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AdSdkManager extends KkAdManager {

    public OnScreenSaverListener screenSaverListener;
    public AppReceiver appReceiver;
    public int retryCount = 0;
    public boolean initialized = false;

    public static AdSdkManager INSTANCE = new AdSdkManager();

    public AdSdkManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static boolean setInitialized(AdSdkManager manager, boolean value) {
        manager.initialized = value;
        return value;
    }

    @Override
    public void init(Context context, String appId) {
        init(context, appId, null);
    }

    // Passes the key event to a snapshot of the registered listeners.
    // Returns true once one of them consumes it.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        List<KeyEventListener> listeners = KeyEventDispatcher.getInstance().listeners;
        for (KeyEventListener l : new ArrayList<>(listeners)) {
            if (l.onKeyEvent(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    // Shows at most one screen saver, and only in landscape.
    // When the first picture is not cached for this screen size yet,
    // it is downloaded before ScreenSaverActivity is launched.
    @Override
    public void startScreenSaver(Context context, ScreenSaverModel screenSaverModel, OnScreenSaverListener listener) {
        if (screenSaverListener != null || null == screenSaverModel || CollectionUtils.isEmpty(screenSaverModel.items)) return;
        // 只横屏显示
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        this.screenSaverListener = listener;
        ScreenSaverModel.ItemModel item = screenSaverModel.items.get(0);
        if (!TextUtils.isEmpty(item.picUrl)) {
            String url = item.picUrl;
            try {
                BitmapDiskCache cache = new BitmapDiskCache(context);
                Point screen = DisplayUtils.getScreenSize(AppContext.getContext());
                String cacheKey = url + DigestUtils.hashString(screen.toString());
                if (cache.getBitmap(cacheKey) != null) {
                    ScreenSaverActivity.start(context, screenSaverModel);
                } else {
                    DebugLogger.info(StringDecryptor.decrypt("", "") + url);
                    RequestFactory.createGetRequest(url).enqueue(new LoadBitmapCallback(this, screen.x, screen.y, url, cache, cacheKey, context, screenSaverModel));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ScreenSaverActivity.start(context, screenSaverModel);
            }
        } else {
            ScreenSaverActivity.start(context, screenSaverModel);
        }
    }

    // Registers the AppReceiver once, on the application, for two broadcast actions and a data scheme.
    public final void registerAppReceiver(Context context) {
        if (appReceiver != null) return;
        appReceiver = new AppReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecryptor.decrypt("", ""));
        filter.addAction(StringDecryptor.decrypt("", ""));
        filter.addDataScheme(StringDecryptor.decrypt("", ""));
        context.getApplicationContext().registerReceiver(appReceiver, filter);
    }

    // Runs the SDK setup once and sends the init request. InitCallback
    // reports the result and schedules retries on failure.
    @Override
    public void init(Context context, String appId, SdkInitListener listener) {
        if (null == context) {
            if (null != listener) {
                listener.onInitFailed(new SdkException(StringDecryptor.decrypt("", "")));
                return;
            }
            throw new SdkException(StringDecryptor.decrypt("", ""));
        }
        if (initialized) return;
        try {
            AppContext.setContext(context);
            CrashHandler crashHandler = CrashHandler.SingletonHolder.INSTANCE;
            crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            String formatArg = StringDecryptor.decrypt("", "");
            if (null == appId || appId.trim().length() == 0) {
                throw new IllegalArgumentException(
                        String.format(StringDecryptor.decrypt("", ""), formatArg)
                );
            }
            invokeSdkInit(context, appId);

            configureSdkSettings();

            registerAppReceiver(context);

            LayoutScaler layoutScaler = LayoutScaler.getInstance();
            layoutScaler.designWidth = 960;
            layoutScaler.designHeight = 540;
            layoutScaler.init(context);

            // 初始化SharedPreferences
            String prefsName = StringDecryptor.decrypt("", "");
            if (!TextUtils.isEmpty(prefsName)) {
                PrefsStore.defaultName = prefsName;
            }

            DeviceInfo deviceInfo = AdRequestFactory.createDeviceInfo(appId);
            // 发送初始化请求
            String initUrl = UrlConfig.buildUrl(StringDecryptor.decrypt("", ""));
            RequestFactory.createPostRequest(initUrl, deviceInfo).build()
                    .newCall().enqueue(new InitCallback(this, context, appId, listener));
        } catch (Exception e) {
            AdLogger.logSimple(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + Log.getStackTraceString(e));
            DebugLogger.error(Log.getStackTraceString(e));
            if (null != listener) {
                listener.onInitFailed(e);
            }
        }
    }

    // Looks up a class by name, gets its instance and calls an entry method
    // with the context and app id. Failures are only logged.
    public final void invokeSdkInit(Context context, String appId) {
        try {
            Class<?> targetClass = Class.forName(StringDecryptor.decrypt("", ""));
            Method instanceMethod = targetClass.getMethod(StringDecryptor.decrypt("", ""));
            Object targetInstance = instanceMethod.invoke(null);
            Method entryMethod = targetClass.getMethod(StringDecryptor.decrypt("", ""), Context.class, String.class);
            entryMethod.invoke(targetInstance, context, appId);
        } catch (Exception e) {
            String errorMsg = Log.getStackTraceString(e);
            DebugLogger.error(StringDecryptor.decrypt("", "") + errorMsg);
            AdLogger.logSimple(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""), errorMsg);
        }
    }

    public final void configureSdkSettings() {
        CryptoConfig crypto = ConfigProvider.getInstance().config;
        crypto.primaryKey = StringDecryptor.decrypt("", "");
        crypto.secondaryKey = StringDecryptor.decrypt("", "");
        crypto.publicKey = StringDecryptor.decrypt("", "");
        crypto.signKey = StringDecryptor.decrypt("", "");
        ConfigProvider.getInstance().callback = new ConfigCallback() {};
    }

    // Same as init above; a non-null extId is stored before the init request is sent.
    @Override
    public void init(Context context, String appId, String extId, SdkInitListener listener) {
        if (null == context) {
            if (null != listener) {
                listener.onInitFailed(new SdkException(StringDecryptor.decrypt("", "")));
                return;
            }
            throw new SdkException(StringDecryptor.decrypt("", ""));
        }
        if (initialized) return;
        try {
            AppContext.setContext(context);
            CrashHandler crashHandler = CrashHandler.SingletonHolder.INSTANCE;
            crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            String formatArg = StringDecryptor.decrypt("", "");
            if (null == appId || appId.trim().length() == 0) {
                throw new IllegalArgumentException(
                        String.format(StringDecryptor.decrypt("", ""), formatArg)
                );
            }

            invokeSdkInit(context, appId);

            configureSdkSettings();

            registerAppReceiver(context);

            LayoutScaler layoutScaler = LayoutScaler.getInstance();
            layoutScaler.designWidth = 960;
            layoutScaler.designHeight = 540;
            layoutScaler.init(context);

            // 初始化SharedPreferences
            String prefsName = StringDecryptor.decrypt("", "");
            if (!TextUtils.isEmpty(prefsName)) {
                PrefsStore.defaultName = prefsName;
            }

            DeviceInfo deviceInfo = AdRequestFactory.createDeviceInfo(appId);
            // 存储扩展参数
            if (extId != null) {
                PrefsStore.getInstance().putString(StringDecryptor.decrypt("", ""), extId, true);
            }
            // 发送初始化请求
            String initUrl = UrlConfig.buildUrl(StringDecryptor.decrypt("", ""));
            RequestFactory.createPostRequest(initUrl, deviceInfo).build()
                    .newCall().enqueue(new InitCallback(this, context, appId, listener));
        } catch (Exception e) {
            AdLogger.logSimple(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + Log.getStackTraceString(e));
            DebugLogger.error(Log.getStackTraceString(e));
            if (null != listener) {
                listener.onInitFailed(e);
            }
        }
    }

    @Override
    public IAdContainer createBannerAdContainer(Context context, int cornerRadius) {
        return new FloatAdView(context, AdType.BANNER, cornerRadius);
    }

    @Override
    public IAdContainer createCornerAdContainer(Context context, int cornerRadius) {
        return new FloatAdView(context, AdType.FLOAT, cornerRadius);
    }

    @Override
    public IAdContainer createFullScreenAdContainer(Context context) {
        return new VideoAdContainer(context, AdType.FULL_SCREEN);
    }

    @Override
    public IAdContainer createPatchAdContainer(Context context, int cornerRadius) {
        return new FloatAdView(context, AdType.PATCH, cornerRadius);
    }

    @Override
    public IAdContainer createSplashAdContainer(Context context) {
        return new VideoAdContainer(context, AdType.SPLASH);
    }

    @Override
    public boolean isInit() {
        return initialized;
    }

    @Override
    public boolean isScreenSaverShowing() {
        return screenSaverListener != null;
    }

}
