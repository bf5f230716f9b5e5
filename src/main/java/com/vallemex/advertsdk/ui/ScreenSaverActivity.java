/*
 * Hosts the screen saver. start() packs the model into an Intent, and onCreate reads it back and
 * hands it to ScreenSaverView. A slide on the container or a failure in the view ends the page.
 * onDestroy clears the shared screen saver listener and stops pending page turns, so nothing runs
 * against a destroyed activity.
 */
package com.vallemex.advertsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.vallemex.advertsdk.R;
import com.vallemex.advertsdk.cache.AdException;
import com.vallemex.advertsdk.cache.AdSdkManager;
import com.vallemex.advertsdk.cache.DebugLogger;
import com.vallemex.advertsdk.cache.StringDecryptor;
import com.vallemex.advertsdk.core.external.ScreenSaverModel;
import com.vallemex.advertsdk.ui.widget.ScreenSaverView;
import com.vallemex.advertsdk.ui.widget.SlideCloseFrameLayout;

/**
 * 屏保页面（横屏）
 */
public class ScreenSaverActivity extends FragmentActivity {
    public ScreenSaverView screenSaverView;
    public View slideHintView;
    public View containerView;

    public static void start(Context context, ScreenSaverModel model) {
        Intent intent = new Intent(context, ScreenSaverActivity.class);
        // The extra key must match the one read in onCreate; the model travels as a Serializable.
        intent.putExtra(StringDecryptor.decrypt("", ""), model);
        if (!(context instanceof Activity)) {
            // Android requires a new task when an activity is started from a context that is not
            // an Activity, such as an application or a service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_saver);
        SlideCloseFrameLayout layout = findViewById(R.id.screen_saver_container);
        containerView = layout;
        slideHintView = findViewById(R.id.screen_saver_slide_hint);
        ((TextView) slideHintView).setText(StringDecryptor.decrypt("", ""));
        screenSaverView = findViewById(R.id.screen_saver_view);
        // Both listeners are set before setDataAndStart so that a failure raised while starting
        // still reaches ViewFailListener.
        layout.setOnSlideCloseListener(new SlideCloseListener(this));
        screenSaverView.setOnFailListener(new ViewFailListener(this));
        ScreenSaverModel model = (ScreenSaverModel) getIntent().getSerializableExtra(StringDecryptor.decrypt("", ""));
        screenSaverView.setDataAndStart(model);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the listener held by the shared manager so it is neither kept nor called after
        // this page is gone.
        AdSdkManager.INSTANCE.screenSaverListener = null;
        if (screenSaverView != null) {
            // 停止自动翻页
            screenSaverView.stopped = true;
            // A null token removes every pending callback and message, so no queued page turn runs
            // after destroy.
            screenSaverView.handler.removeCallbacksAndMessages(null);
        }
    }

    public static class ViewFailListener implements ScreenSaverView.FailListener {
        public final ScreenSaverActivity activity;

        public ViewFailListener(ScreenSaverActivity activity) {
            this.activity = activity;
        }

        public void onFail(AdException e) {
            DebugLogger.error(StringDecryptor.decrypt("", "") + e.getMessage());
            // Any failure in the view closes the whole page.
            activity.finish();
        }
    }

    public static class SlideCloseListener implements SlideCloseFrameLayout.OnSlideCloseListener {
        public final ScreenSaverActivity activity;

        /**
         * Registered on the container in onCreate; it keeps a reference to the activity it was
         * made for.
         */
        public SlideCloseListener(ScreenSaverActivity activity) {
            this.activity = activity;
        }
    }
}
