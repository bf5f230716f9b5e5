/*
 * Plays a video from a file descriptor with MediaPlayer onto an inner SurfaceView. start() builds
 * a fresh player and prepares it asynchronously, and onPrepared begins playback. Errors from setup
 * or from MediaPlayer end in STATE_ERROR. The surface may appear before or after the player, so
 * both sides attach it when they can.
 */
package com.vallemex.advertsdk.ui.video.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallemex.advertsdk.KkAdManager;
import com.vallemex.advertsdk.cache.DebugLogger;
import com.vallemex.advertsdk.cache.StringDecryptor;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

/**
 * 基于 MediaPlayer 的视频播放视图
 */
public class VideoView extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;

    public final List<OnStateChangeListener> listeners = new ArrayList<>();
    public MediaPlayer mediaPlayer;
    public SurfaceHolder surfaceHolder;
    public FileDescriptor fileDescriptor;
    public boolean looping;
    public int playState = STATE_IDLE;

    public VideoView(Context context) {
        super(context);
        SurfaceView surfaceView = new SurfaceView(context);
        // The holder callback must be registered before the surface exists, or surfaceCreated
        // would be missed and no display attached.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setFileDescriptor(FileDescriptor fd) {
        // Read only by the next start(); changing it does not affect a running player.
        fileDescriptor = fd;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            // Applied to the live player at once, and kept for players built by later start()
            // calls.
            mediaPlayer.setLooping(looping);
        }
    }

    public void start() {
        // Releases any earlier player first, so calling start() again restarts playback rather
        // than running two players.
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setDataSource(fileDescriptor);
            mediaPlayer.setLooping(looping);
            if (surfaceHolder != null) {
                // Without a surface yet, surfaceCreated attaches one later.
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
            // prepareAsync returns before preparing finishes; onPrepared later reports PLAYING.
            setPlayState(STATE_PREPARING);
        } catch (Exception e) {
            DebugLogger.error(Log.getStackTraceString(e));
            // reported after start() returns, as MediaPlayer reports its own errors
            KkAdManager.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setPlayState(STATE_ERROR);
                }
            });
        }
    }

    public void release() {
        releasePlayer();
        setPlayState(STATE_IDLE);
    }

    public final void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field makes setLooping and the surface callbacks skip the released
            // player.
            mediaPlayer = null;
        }
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        // Nulls and duplicates, compared by equals, are ignored, so each listener is told once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnStateChangeListener(OnStateChangeListener listener) {
        listeners.remove(listener);
    }

    // 唯一修改播放状态并通知监听者的地方
    public void setPlayState(int state) {
        playState = state;
        DebugLogger.debug(StringDecryptor.decrypt("", "") + state);
        // Iterates a copy so a listener may add or remove listeners inside its callback; listeners
        // are told even when the state did not change.
        for (OnStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStateChanged(state);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setPlayState(STATE_PLAYING);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        DebugLogger.error(StringDecryptor.decrypt("", "") + what + StringDecryptor.decrypt("", "") + extra);
        setPlayState(STATE_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not go on to report
        // completion.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            // Attaches the new surface to a player that started before the surface existed.
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            // Detaches the dead surface; a later surfaceCreated attaches the next one.
            mediaPlayer.setDisplay(null);
        }
    }

    public interface OnStateChangeListener {
        void onPlayStateChanged(int playState);

        void onPlayerStateChanged(int playerState);
    }
}
