package com.hjq.permissions;

import android.app.Fragment;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Intent
 */
final class IntentHelper {

    /**
     * 拼接 Intent
     *
     * @param intent    主 Intent
     * @param subIntent 子 Intent
     */
    static Intent appendSubIntent(@Nullable Intent intent, @Nullable Intent subIntent) {
        if (intent == null && subIntent != null) {
            return subIntent;
        }

        if (subIntent == null) {
            return intent;
        }

        Intent lastIntent = getInnermostIntent(intent);
        lastIntent.putExtra("sub_intent_key", subIntent);
        return intent;
    }

    /**
     * 获取最里层 Intent
     *
     * @param intent    Intent 对象
     */
    static Intent getInnermostIntent(@NonNull Intent intent) {

        Intent subIntent = getSubIntent(intent);
        if (subIntent != null) {
            return getInnermostIntent(subIntent);
        }
        return intent;
    }

    /**
     * 获取子 Intent
     *
     * @param intent    Intent 对象
     */
    static Intent getSubIntent(@NonNull Intent intent) {
        if (AndroidVersion.isAndroid13()) {
            return intent.getParcelableExtra("sub_intent_key", Intent.class);
        } else {
            return intent.getParcelableExtra("sub_intent_key");
        }
    }

    /**
     * 启动 Intent
     *
     * @param launcher      Intent 启动器
     * @param intent        Intent 对象
     * @param requestCode   请求码
     */
    static boolean launchWithFallback(@NonNull ActivityLauncher launcher, @NonNull Intent intent, int requestCode) {
        try {
            launcher.launch(intent, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Intent subIntent = getSubIntent(intent);
            if (subIntent != null) {
                return launchWithFallback(launcher, subIntent, requestCode);
            }
            return false;
        }
    }

    /**
     * 通过 Fragment 启动 {@link Intent}
     *
     * @param fragment      Fragment 对象
     * @param intent        Intent 对象
     * @param requestCode   请求码
     */
    static boolean launchFromFragment(
            @NonNull Fragment fragment, @NonNull Intent intent, int requestCode) {
        return launchWithFallback(new FragmentLauncher(fragment), intent, requestCode);
    }

    private interface ActivityLauncher {

        /**
         * 启动 Intent
         */
        void launch(@NonNull Intent intent, int requestCode);
    }

    /** Fragment {@link #launchWithFallback(ActivityLauncher, Intent, int)} 启动器 */
    private static class FragmentLauncher implements ActivityLauncher {

        private final Fragment fragment;

        private FragmentLauncher(@NonNull Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * 启动 Intent
         */
        @Override
        public void launch(@NonNull Intent intent, int requestCode) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
