package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.vallemex.advertsdk.ui.video.player.VideoView;
import com.vallemex.advertsdk.ui.view.VideoAdView;

public class VideoAdViewFactory extends AdViewHolder implements VideoView.OnStateChangeListener {

    @Override
    public View createView(@NonNull Context context, AdSlot viewHelper) {
        return new VideoAdView(context, viewHelper);
    }

    @Override
    public AdViewBinder<VideoAdView, VideoAdData> createPresenter() {
        return new CountdownAdPresenter<>();
    }

    @Override
    public void bindData(View adView, AdData adData) {
        VideoAdView videoAdView = (VideoAdView)adView;
        VideoAdData data = (VideoAdData)adData;

        VideoView videoView = videoAdView.getAdVideoView();
        videoView.setFileDescriptor(data.videoFd);
        videoView.setLooping(true);
        videoView.start();

        videoView.addOnStateChangeListener(this);
    }

    @Override
    public void unbindView(View adView) {
        VideoAdView videoAdView = (VideoAdView)adView;

        if (videoAdView != null) {
            videoAdView.getAdVideoView().release();
            videoAdView.getAdVideoView().removeOnStateChangeListener(this);
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_PLAYING) {
            show();
        } else if (playState == VideoView.STATE_ERROR) {
            Exception txt = new Exception(StringDecryptor.decrypt("", ""));
            ErrorCallback ref = listener;
            if (ref != null) {
                ((BaseFloatView.ErrorForwarder) ref).onError(txt);
            }
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }
}
