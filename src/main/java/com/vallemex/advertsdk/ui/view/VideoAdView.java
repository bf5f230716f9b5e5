/*
 * Ad view that adds a full-size VideoView into the video container of the inflated slot layout.
 */
package com.vallemex.advertsdk.ui.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallemex.advertsdk.cache.AdSlot;
import com.vallemex.advertsdk.ui.XmlBaseAdView;
import com.vallemex.advertsdk.ui.video.player.VideoView;

/**
 * 视频广告视图
 */
public class VideoAdView extends XmlBaseAdView {
    public final VideoView videoView;

    public VideoAdView(Context context, AdSlot slot) {
        super(context, slot);
        videoView = new VideoView(context);
        // The super constructor has already set videoContainer; the slot's layout must provide
        // ad_video_container, or this throws.
        videoContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public VideoView getAdVideoView() {
        return videoView;
    }
}
