/*
 * Stand-in for QSVideoView of the org.song.videoplayer player library, which can't be had
 * here: a plain player view that keeps what it is set up with and hands the events a media engine
 * reports (dispatchEvent) to its PlayListener. It decodes and shows nothing.
 */
package org.song.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Map;

import org.song.videoplayer.media.IjkMedia;

public class QSVideoView extends FrameLayout {
    public String url;
    public Map<String, String> headers;
    public List<IjkMedia.Option> options;
    public Class<?> decodeMedia;
    public int aspectRatio;
    public boolean playing;
    private PlayListener playListener;

    public QSVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(int mode) {
        aspectRatio = mode;
    }

    public void release() {
        playing = false;
    }

    public void setDecodeMedia(Class<?> media) {
        decodeMedia = media;
    }

    public void setPlayListener(PlayListener listener) {
        playListener = listener;
    }

    public void setUp(String url, Map<String, String> headers, List<IjkMedia.Option> options) {
        this.url = url;
        this.headers = headers;
        this.options = options;
    }

    /**
     * This only sets the playing flag. The library's play starts the chosen engine on the url.
     */
    public void play() {
        playing = true;
    }

    /** What a media engine calls for each event; passed on to the play listener. */
    public void dispatchEvent(int event, Integer... extra) {
        if (playListener != null) {
            playListener.onEvent(event, extra);
        }
    }
}
