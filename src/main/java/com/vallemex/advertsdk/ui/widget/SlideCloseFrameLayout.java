package com.vallemex.advertsdk.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.vallemex.advertsdk.cache.StringDecryptor;
import com.vallemex.advertsdk.ui.ScreenSaverActivity;

public class SlideCloseFrameLayout extends FrameLayout {

    public static final String TAG = StringDecryptor.decrypt("", "");
    public float touchStartY = 0;
    public boolean closing = false;
    public VelocityTracker velocityTracker = null;
    public float dragOffset = 0;
    public OnSlideCloseListener closeListener;

    public SlideCloseFrameLayout(Context context) {
        super(context);
    }

    public SlideCloseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideCloseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnSlideCloseListener getOnSlideCloseListener() {
        return closeListener;
    }

    public void setOnSlideCloseListener(OnSlideCloseListener onSlideCloseListener) {
        closeListener = onSlideCloseListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (closeListener != null) {
                    ((ScreenSaverActivity.SlideCloseListener) closeListener).activity.slideHintView.setAlpha(0.5f);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            int action = ev.getAction();
            Log.e(TAG, StringDecryptor.decrypt("", "") + action);
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    touchStartY = ev.getRawY();
                    // Only touches starting in the bottom fifth can begin a slide-to-close
                    if (touchStartY > getHeight() - getHeight() / 5f) {
                        if (closeListener != null) {
                            ((ScreenSaverActivity.SlideCloseListener) closeListener).activity.slideHintView.setAlpha(1.0F);
                        }
                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        } else {
                            velocityTracker.clear();
                        }
                        velocityTracker.addMovement(ev);
                        return false;
                    } else {
                        return super.onInterceptTouchEvent(ev);
                    }
                }
                case MotionEvent.ACTION_MOVE: {
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);
                    float yV = velocityTracker.getYVelocity();
                    float xV = velocityTracker.getXVelocity();
                    if (Math.abs(yV) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                        if (Math.abs(yV) > Math.abs(xV)) {
                            if (yV < 0) {
                                if (closeListener != null) {
                                    ((ScreenSaverActivity.SlideCloseListener) closeListener).activity.containerView.setBackgroundColor(Color.TRANSPARENT);
                                }
                                closing = true;
                                return true;
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    closing = false;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            int action = ev.getAction();
            Log.e(TAG, StringDecryptor.decrypt("", "") + ev.getAction());
            if (closing) {
                velocityTracker.addMovement(ev);
                switch (action) {
                    case MotionEvent.ACTION_MOVE: {
                        float offset = ev.getRawY() - touchStartY;
                        if (offset < 0) {
                            dragOffset = offset;
                            setTranslationY(offset);
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        velocityTracker.computeCurrentVelocity(1000);
                        float yV = velocityTracker.getYVelocity();
                        if (yV < -1000 || Math.abs(dragOffset) > getHeight() / 5f) {
                            TranslateAnimation animation = new TranslateAnimation(0, 0, getTranslationY(), -getHeight());
                            animation.setDuration(300);
                            animation.setFillAfter(false);
                            animation.setAnimationListener(new SlideCloseAnimationListener(this));
                            startAnimation(animation);
                            setTranslationY(0);

                        } else {
                            ObjectAnimator animator = ObjectAnimator.ofFloat(SlideCloseFrameLayout.this, StringDecryptor.decrypt("", ""), getTranslationY(), 0);
                            animator.setDuration(300);
                            animator.start();
                            animator.addListener(new SlideBackAnimatorListener(this));
                        }
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                        closing = false;
                        return true;
                    }
                    default:
                        return true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return super.onTouchEvent(ev);
    }

    public interface OnSlideCloseListener {
    }
}
