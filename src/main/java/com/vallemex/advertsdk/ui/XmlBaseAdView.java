/*
 * Ad view whose layout resource comes from the slot; it inflates that layout into itself, looks up
 * the shared child views and hides the countdown and skip views.
 */
package com.vallemex.advertsdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallemex.advertsdk.R;
import com.vallemex.advertsdk.cache.AdSlot;
import com.vallemex.advertsdk.cache.StringDecryptor;

/**
 * 广告视图：布局由 AdSlot 决定
 */
public class XmlBaseAdView extends FrameLayout {
    public ImageView imageView;
    public TextView countdownTips;
    public View skipTipsView;
    public View skipDividerView;
    public FrameLayout videoContainer;

    public XmlBaseAdView(Context context, AdSlot slot) {
        super(context);
        // getAdType() is used as a layout resource id; attaching to this view lets the
        // findViewById calls below find the children.
        LayoutInflater.from(context).inflate(slot.getAdType(), this, true);
        // ad_image and ad_video_container may be absent. The three countdown and skip views must
        // exist, and ad_skip_tips must be a TextView, or construction throws.
        imageView = findViewById(R.id.ad_image);
        videoContainer = findViewById(R.id.ad_video_container);
        countdownTips = findViewById(R.id.ad_countdown_tips);
        skipTipsView = findViewById(R.id.ad_skip_tips);
        skipDividerView = findViewById(R.id.ad_skip_divider);
        ((TextView) skipTipsView).setText(StringDecryptor.decrypt("", ""));
        // 倒计时与跳过提示由倒计时控制器显示
        countdownTips.setVisibility(GONE);
        skipTipsView.setVisibility(GONE);
        skipDividerView.setVisibility(GONE);
    }
}
