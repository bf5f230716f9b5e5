package com.vallemex.advertsdk.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallemex.advertsdk.cache.AdException;
import com.vallemex.advertsdk.cache.AdLogger;
import com.vallemex.advertsdk.cache.AdSdkManager;
import com.vallemex.advertsdk.cache.CollectionUtils;
import com.vallemex.advertsdk.cache.PageState;
import com.vallemex.advertsdk.cache.SlowScroller;
import com.vallemex.advertsdk.cache.StringDecryptor;
import com.vallemex.advertsdk.core.external.ScreenSaverModel;
import com.vallemex.advertsdk.core.external.listener.OnScreenSaverListener;
import com.vallemex.advertsdk.ui.ScreenSaverActivity;
import com.vallemex.advertsdk.cache.DebugLogger;

import java.lang.reflect.Field;

public class ScreenSaverView extends FrameLayout {

    public static final String TAG = StringDecryptor.decrypt("", "");
    public ViewPager pager;
    public ScreenSaverModel model;
    public PagerAdapter adapter;
    public boolean dragging = false;
    public PageState pageState;
    public final Handler handler = new Handler();
    public boolean stopped = false;
    public FailListener failListener;

    public ScreenSaverView(@NonNull Context context) {
        this(context, null);
    }

    public ScreenSaverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenSaverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPager();
    }

    private void setDragging(boolean draggin) {
        dragging = draggin;
        if (!draggin) {
            handler.removeCallbacks(autoSlideTask);
            scheduleNextPage();
        }
    }

    public final void initPager() {
        pager = new ViewPager(getContext());
        pager.setId(View.generateViewId());
        try {
            // Replace the ViewPager's scroller with a slower one via reflection
            Class<?> clz = ViewPager.class;
            Field mScroller = clz.getDeclaredField(StringDecryptor.decrypt("", ""));
            mScroller.setAccessible(true);
            SlowScroller mSlowScroller = new SlowScroller(pager.getContext(), new AccelerateInterpolator(), 1500);
            mScroller.set(pager, mSlowScroller);
            mSlowScroller.mDuration = 500;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        addView(pager);
        adapter = new PagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager());
        pager.setOffscreenPageLimit(1);
        pager.setPageTransformer(true, new PageFadeTransformer());
        pager.setAdapter(adapter);
    }

    public final void scheduleNextPage() {
        if (stopped || model == null) return;
        Log.i(TAG, StringDecryptor.decrypt("", ""));
        handler.postDelayed(autoSlideTask, model.timeGaps * 1000L);
    }

    public Runnable autoSlideTask = new Runnable() {

        @Override
        public void run() {
            try {
                if (isShown() && !dragging && !stopped) {
                    int target = pager.getCurrentItem() + 1;
                    int index = pageState.nextIndex();
                    Log.e(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + target + StringDecryptor.decrypt("", "") + index);
                    OnScreenSaverListener listener = AdSdkManager.INSTANCE.screenSaverListener;
                    if (listener != null) listener.onPageChanged(model.items.get(index), index);
                    if (pageState.currentIndex == index) {
                        return;
                    }
                    pager.setCurrentItem(target, true);
                }
                scheduleNextPage();
            } catch (Exception exception) {
                DebugLogger.error(Log.getStackTraceString(exception));
                if (failListener != null) ((ScreenSaverActivity.ViewFailListener) failListener).onFail(new AdException(StringDecryptor.decrypt("", "") + exception.getMessage()));
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    handler.removeCallbacks(autoSlideTask);
                    scheduleNextPage();
                    break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setDragging(true);
                break;
            case MotionEvent.ACTION_UP:
                setDragging(false);
                break;
            case MotionEvent.ACTION_MOVE:
                setDragging(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                setDragging(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setDataAndStart(ScreenSaverModel model) {
        if (model == null || CollectionUtils.isEmpty(model.items)) return;
        this.model = model;
        pageState = new PageState(model.items.size());
        OnScreenSaverListener listener = AdSdkManager.INSTANCE.screenSaverListener;
        if (listener != null) {
            try {
                listener.onPageChanged(model.items.get(0), 0);
            } catch (Exception exception) {
                DebugLogger.error(Log.getStackTraceString(exception));
                if (failListener != null) ((ScreenSaverActivity.ViewFailListener) failListener).onFail(new AdException(StringDecryptor.decrypt("", "") + exception.getMessage()));
            }
        }
        adapter.notifyDataSetChanged();
        scheduleNextPage();
    }

    public ScreenSaverModel getScreenSaverModel() {
        return model;
    }

    public void setOnFailListener(FailListener failListener) {
        this.failListener = failListener;
    }

    public class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @java.lang.Override
        public void finishUpdate(@NonNull ViewGroup container) {
            try {
                super.finishUpdate(container);
            } catch (Exception nullPointerException) {
                Log.e(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""));
            }
        }

        @java.lang.Override
        public int getCount() {
            // Effectively endless paging while there is data
            return model == null || CollectionUtils.isEmpty(model.items) ? 0 : Integer.MAX_VALUE;
        }

        @NonNull
        @java.lang.Override
        public Fragment getItem(int position) {
            Log.e(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + position);
            int index = pageState.nextIndex();
            pageState.currentIndex = index;
            if (index == -1) {
                if (failListener != null) ((ScreenSaverActivity.ViewFailListener) failListener).onFail(new AdException(StringDecryptor.decrypt("", "")));
                return new Fragment();
            }
            Log.e(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + index);
            ScreenSaverModel.ItemModel itemModel = model.items.get(index);
            ScreenSaverItemFragment fragment = new ScreenSaverItemFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable(ScreenSaverItemFragment.KEY_MODEL, itemModel);
            arguments.putInt(ScreenSaverItemFragment.KEY_INDEX, index);
            fragment.setArguments(arguments);
            if (position == 0) {
                fragment.isFirst = true;
            }
            AdLogger.logAsync(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + index,  StringDecryptor.decrypt("", "") + pageState.currentIndex, "");
            fragment.completeListener = new ScreenSaverItemFragment.OnItemCompleteListener() {
                @Override
                public void onItemComplete(Fragment instance, ScreenSaverModel.ItemModel itemModel, int index) {
                    AdLogger.logAsync(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""), itemModel.toString(), index + "", "");
                    Log.e(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + position + StringDecryptor.decrypt("", "") + index);
                    pageState.completedIndexes.add(index);
                    AdLogger.logAsync(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""), pageState.completedIndexes.size() + "", model.items.size() + "", "");
                    if (pageState.completedIndexes.size() == model.items.size()) {
                        if (failListener != null) ((ScreenSaverActivity.ViewFailListener) failListener).onFail(new AdException(StringDecryptor.decrypt("", "")));
                        return;
                    }
                    Log.e(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + position);
                    AdLogger.logAsync(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + pager.getCurrentItem(), StringDecryptor.decrypt("", "") + position, "");
                    if (pager.getCurrentItem() == position) {
                        handler.removeCallbacks(autoSlideTask);
                        autoSlideTask.run();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            };
            return fragment;
        }

        @java.lang.Override
        public int getItemPosition(@NonNull Object object) {
            if (object instanceof ScreenSaverItemFragment) {
                ScreenSaverItemFragment fragment = (ScreenSaverItemFragment) object;
                // Pages whose item has completed are dropped so a fresh fragment is created
                if (pageState.completedIndexes.contains(fragment.index)) {
                    Log.e(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + fragment.index + StringDecryptor.decrypt("", ""));
                    return POSITION_NONE;
                }
            }
            return super.getItemPosition(object);
        }
    }

    public static class PageFadeTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(@NonNull View page, float position) {
            if (position <= -1F || position >= 1F) {
                page.setTranslationX(page.getWidth() * position);
                page.setAlpha(0F);
            } else if (position == 0F) {
                page.setTranslationX(page.getWidth() * position);
                page.setAlpha(1F);
            } else {
                page.setTranslationX(page.getWidth() * -position);
                page.setAlpha(1F - Math.abs(position));
            }
        }
    }

    public interface FailListener {
    }
}
