/*
 * One screen saver page. It reads its item and index from the arguments and loads the picture over
 * HTTP into its ImageView, passing the screen size to the bitmap handler. It reports completion to
 * completeListener when there is no picture URL or the load fails.
 */
package com.vallemex.advertsdk.ui.widget;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vallemex.advertsdk.KkAdManager;
import com.vallemex.advertsdk.R;
import com.vallemex.advertsdk.cache.BitmapResponseHandler;
import com.vallemex.advertsdk.cache.DebugLogger;
import com.vallemex.advertsdk.cache.RequestFactory;
import com.vallemex.advertsdk.cache.StringDecryptor;
import com.vallemex.advertsdk.core.external.ScreenSaverModel;

import okhttp3.Call;

/**
 * 屏保的一页：显示一张图片
 */
public class ScreenSaverItemFragment extends Fragment {
    /**
     * Argument keys are class names; whoever builds the arguments must use these constants.
     */
    public static final String KEY_MODEL = ScreenSaverModel.ItemModel.class.getName();
    public static final String KEY_INDEX = Integer.class.getName();
    public boolean isFirst;
    public int index;
    public ScreenSaverModel.ItemModel itemModel;
    public ImageView imageView;
    public OnItemCompleteListener completeListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be an ImageView; attachToRoot is false because the fragment
        // manager adds the returned view.
        imageView = (ImageView) inflater.inflate(R.layout.item_screen_saver, container, false);
        Bundle arguments = getArguments();
        // Without arguments, itemModel stays null and showPicture completes the page on a later
        // main-handler turn.
        if (arguments != null) {
            itemModel = (ScreenSaverModel.ItemModel) arguments.getSerializable(KEY_MODEL);
            index = arguments.getInt(KEY_INDEX);
        }
        showPicture();
        return imageView;
    }

    public final void showPicture() {
        if (itemModel == null || TextUtils.isEmpty(itemModel.picUrl)) {
            // 不在页面创建过程中切页
            KkAdManager.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    complete();
                }
            });
            // No request is made for such a page.
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        RequestFactory.createGetRequest(itemModel.picUrl).enqueue(new BitmapResponseHandler(metrics.widthPixels, metrics.heightPixels) {
            @Override
            public void onSuccess(Object bitmap) {
                // A successful load only shows the image; it does not complete the page.
                imageView.setImageBitmap((Bitmap) bitmap);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                DebugLogger.error(StringDecryptor.decrypt("", "") + Log.getStackTraceString(e));
                // A failed load completes the page just as an empty URL does.
                complete();
            }
        });
    }

    public final void complete() {
        // completeListener is set by the owner; while it is null, completion is dropped.
        if (completeListener != null) {
            completeListener.onItemComplete(this, itemModel, index);
        }
    }

    public interface OnItemCompleteListener {
        /**
         * Gets the fragment, its item and its index so the owner can tell which page ended.
         */
        void onItemComplete(Fragment instance, ScreenSaverModel.ItemModel itemModel, int index);
    }
}
