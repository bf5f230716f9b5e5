package com.vallemex.advertsdk.cache;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.vallemex.advertsdk.KkAdManager;
import com.vallemex.advertsdk.core.external.AdPosition;
import com.vallemex.advertsdk.core.external.IAdContainer;
import com.vallemex.advertsdk.core.external.listener.OnAdStatusListener;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 浮层广告
 */
public abstract class BaseFloatView implements IAdContainer, AdListener {
    /**
     * 是否支持广告缓存
     */
    public Boolean enableCache;
    public Long adId;
    public int slot;
    public Integer widthHint;
    public Integer heightHint;
    //配置空间
    public String space;
    public final AdType config;
    public WeakReference<Context> contextRef;
    public WeakReference<ViewGroup> parentViewRef;
    public AdPosition adPosition;
    public boolean autoClose = true;
    public AdRecord status = null;
    public SparseArray<AdTarget<?,?,?>> typedLoaders;
    public AdTarget<?,?,?> currentAd = null;
    public Long timeOutMillis = 3000L;
    public Timer timer = null;
    public TimerTask timerTask = null;


    public final AdRequestHelper requestHelper;

    public OnAdStatusListener statusListener;

    public BaseFloatView(Context context, AdType config, int slot) {
        this(context, config, AdPosition.DEFAULT, slot);
        initContainer();
    }

    public BaseFloatView(Context context, AdType config, AdPosition adPosition, int slot) {
        this.adPosition =  adPosition;
        this.config = config;
        this.slot = slot;
        this.contextRef = new WeakReference<Context>(context);
        this.requestHelper = new AdRequestHelper(this);
        this.status = new AdRecord();
        AdLogger.logWithCode(100,null, StringDecryptor.decrypt("","") + status.getUuid() +StringDecryptor.decrypt("","") + config.name());

    }

    public void registerTarget(MediaType provider, AdTarget<?, ?, ?> target) {
        if (typedLoaders == null) {
            typedLoaders = new SparseArray<>();
        }
        typedLoaders.put(provider.getType(), target);
    }

    public void onException(Exception e) {
        AdLogger.logWithError(202,null,e.getMessage(),e);
        fail(new AdException(StringDecryptor.decrypt("","")+ e.getMessage(), e));
    }

    public Context getContext() {
        return this.contextRef.get();
    }

    public ViewGroup getParentView() {
        if (this.parentViewRef == null) {
            return null;
        }
        return this.parentViewRef.get();
    }

    @Override
    public IAdContainer close() {
        if (null != currentAd) {
            AdLogger.logWithError(121,currentAd.target.adData.adModel,null,null);
            KkAdManager.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (statusListener != null) {
                        statusListener.onClosed();
                    }
                    //关闭广告清除状态
                    status.closeStatus();
                    release();
                }
            });
        }
        return this;
    }

    @MainThread
    public void release() {
        View view = null;
        try {
            DebugLogger.info(status.toString());
            cancelTimers();
            //移除事件
            KeyEventDispatcher.getInstance().listeners.remove(keyListener);
            if (currentAd != null) {
                AdViewHolder<?, ?> target = currentAd.target;
                if (target.viewRef != null && target.viewRef.get() != null) {
                    view = target.viewRef.get();
                }
                currentAd.release();
                currentAd = null;
            }
        }catch (Throwable t) {
            t.printStackTrace();
            DebugLogger.error(StringDecryptor.decrypt("","") + t.getMessage());
        }finally {
            if (view != null) {
                if (view.getTag() != null && view.getTag() instanceof View.OnAttachStateChangeListener) {
                    view.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) view.getTag());
                }
                if (!hasAdAncestor(getParentView())) {
                    detachView(getContext(), view, getParentView());
                }
            }
        }
    }

    public final void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 移除广告视图
     */
    public void detachView(@Nullable Context context, @Nullable View view, @Nullable ViewGroup parent) {
        if (context != null && context instanceof Activity) {
            if (parent == null) {
                try{
                    Activity activity = ((Activity)context);
                    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                    decorView.removeView(view);
                }catch (Throwable t) {
                    t.printStackTrace();
                }
            }else {
                parent.removeView(view);
            }
        }
    }

    @Override
    public void onSuccess(AdData adData) {
        try {
            if (status.isAfterDisplay()) {
                return;
            }
            AdLogger.logWithError(118, adData.adModel, StringDecryptor.decrypt("","")+adPosition.name(),null);
            status.convertStatus();
            Context ctx = this.getContext();
            if (!ContextUtils.isValid(ctx)) {
                throw new AdException(StringDecryptor.decrypt("",""));
            }
            adData.adStatus = status;
            AdTarget<?,?,?> target = this.currentAd;
            target.target.listener = new ErrorForwarder();
            View adView = target.target.createView(ctx, target.viewHelper);
            View.OnAttachStateChangeListener adStatusListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    BaseFloatView holder = BaseFloatView.this;
                    AdModel request = null;
                    if (holder.currentAd != null && holder.currentAd.target != null && holder.currentAd.target.adData != null) {
                        request = holder.currentAd.target.adData.adModel;
                    }
                    DebugLogger.info(StringDecryptor.decrypt("",""));
                    AdLogger.logWithError(121,request,StringDecryptor.decrypt("",""),null);
                    KkAdManager.getInstance().mainHandler.post(new TerminateTask(BaseFloatView.this));
                }
            };
            adView.setTag(adStatusListener);
            adView.addOnAttachStateChangeListener(adStatusListener);
            AdSlot slot = target.viewHelper;
            slot.position = adPosition;
            slot.render(adView, this.slot,getParentView(),adData);
            attachView(ctx, adView, getParentView());
            target.target.bind(adView,adData);
        }catch (Throwable t) {
            t.printStackTrace();
            fail(new AdException(StringDecryptor.decrypt("","")+t.getMessage(),t));
        }
    }

    public abstract void initContainer();

    @Override
    public void onFailure(Exception e) {
        fail(new AdException(StringDecryptor.decrypt("","")+e.getMessage(),e));
    }

    @Override
    public IAdContainer setSpace(String space) {
        this.space = space;
        return this;
    }

    @Override
    public IAdContainer setAdPosition(AdPosition adPosition) {
        this.adPosition = adPosition;
        return this;
    }

    @Override
    public IAdContainer setParentView(ViewGroup parentView) {
        if (parentView == null) {
            throw new AdException(StringDecryptor.decrypt("",""));
        }
        this.parentViewRef = new WeakReference<>(parentView);
        AdLogger.logWithError(101,null,StringDecryptor.decrypt("","") + status.getUuid() +String.format(Locale.CHINA, StringDecryptor.decrypt("",""), parentView.getWidth(), parentView.getHeight()),null);
        return this;
    }

    @Override
    public IAdContainer setTimeOut(Long timeOut) {
        AdLogger.logWithError(102,null,StringDecryptor.decrypt("","") + status.getUuid() +StringDecryptor.decrypt("","")+ timeOut,null);
        if (timeOut >= 3000L) {
            this.timeOutMillis = timeOut;
        }
        return this;
    }

    @Override
    public IAdContainer show() {
        String key = PrefsStore.getInstance().prefs.getString(StringDecryptor.decrypt("",""), "");
        if (status.getStatus() != -1){
            DebugLogger.error(StringDecryptor.decrypt("",""));
            if (statusListener != null) {
                statusListener.onFailed(new AdException(StringDecryptor.decrypt("","")));
            }
            return this;
        }
        //加载广告前初始化状态
        status.initializeStatus();
        AdLogger.logWithError(112,null, StringDecryptor.decrypt("","")+ status.getUuid() +StringDecryptor.decrypt("","")+ key,null);
        KkAdManager.getInstance().mainHandler.post(new AdFetchTask(this,key));
        return this;
    }

    @Override
    public IAdContainer setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
        return this;
    }

    @Override
    public IAdContainer setAdStatusListener(OnAdStatusListener adStatusListener) {
        this.statusListener = adStatusListener;
        return this;
    }


    public final KeyEventListener keyListener = new KeyEventListener() {
        @Override
        public boolean onKeyEvent(int keyCode, KeyEvent keyEvent) {
            if (status != null) {
                if (status.isDisplay()) {
                    if (currentAd.target != null) {
                        boolean handle = currentAd.target.onBackKey(keyCode, keyEvent);
                        if (handle) {
                            KeyEventDispatcher.getInstance().listeners.remove(this);
                        }
                        return handle;
                    }
                }
                if (status.isEnd()) {
                    //注销
                    KeyEventDispatcher.getInstance().listeners.remove(this);
                }
            }
            return false;
        }
    };

    public class ErrorForwarder implements ErrorCallback {
        public final BaseFloatView outer = BaseFloatView.this;

        @Override
        public void onError(Throwable e) {
            fail(new AdException(StringDecryptor.decrypt("",""), e));
        }
    }

    public final void attachView(Context ctx, View adView, ViewGroup parentView) {
        if (ctx == null) {
            throw new AdException(StringDecryptor.decrypt("",""));
        }
        if (!(ctx instanceof Activity)) {
            throw new AdException(StringDecryptor.decrypt("",""));
        }
        Activity activity = (Activity) ctx;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup finalParent = parentView == null ? decorView : parentView;
        ViewParent parent = adView.getParent();
        if (parent == null) {
            finalParent.addView(adView);
        }else if (parent instanceof ViewGroup) {
            //已经添加到了父view，先移除，再添加
            ((ViewGroup)parent).removeView(adView);
            finalParent.addView(adView);
        }else {
            throw new AdException(StringDecryptor.decrypt("","")
                    + parent + StringDecryptor.decrypt("","") + adView);
        }
    }

    public void fail(final Throwable throwable) {
        AdModel request = null;
        if (this.currentAd != null && this.currentAd.target != null && this.currentAd.target.adData != null) {
            request = this.currentAd.target.adData.adModel;
        }
        AdLogger.logWithError(205,request,StringDecryptor.decrypt("","")+status.toString(),throwable);
        DebugLogger.debug(StringDecryptor.decrypt("","")+status.toString()+StringDecryptor.decrypt("","") + throwable);
        KkAdManager.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onFailed(throwable);
                }
                if (!status.isFailedStatus()) {
                    //加载失败
                    status.failedStatus();
                }
                //清理释放
                release();
            }
        });
    }

    public boolean hasAdAncestor(ViewGroup parent) {
        if (parent == null) {
            return false;
        }
        ViewParent parentView = parent.getParent();
        if (parentView == null) {
            return false;
        }
        if (StringDecryptor.decrypt("","").equals(parentView.getClass().getName()) ||
                StringDecryptor.decrypt("","").equals(parentView.getClass().getName()) ||
                StringDecryptor.decrypt("","").equals(parentView.getClass().getName())) {
            return true;
        }
        if (parentView instanceof ViewGroup) {
            return hasAdAncestor((ViewGroup) parentView);
        }
        return false;
    }
}
