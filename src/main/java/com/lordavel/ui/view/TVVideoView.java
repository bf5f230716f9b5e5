/*
 * A video view that plays a URL with extra HTTP headers and picks either the Ijk or the Android
 * media back end. playUrl is the entry point. It releases the old stream, rebuilds the header and
 * option lists from scratch, chooses the decoder from the URL scheme and the player setting, and
 * installs a listener that forwards certain events to playerListener. It then applies the aspect
 * ratio and starts playback. applyAspectRatio reads the settings object that playUrl caches on
 * first use.
 */
package com.lordavel.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.base.cj0;
import androidx.base.fy0;
import androidx.base.ra;
import androidx.base.ve0;
import androidx.base.wa;

import com.lordavel.ui.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.song.videoplayer.PlayListener;
import org.song.videoplayer.QSVideoView;
import org.song.videoplayer.media.AndroidMedia;
import org.song.videoplayer.media.IjkMedia;

public class TVVideoView extends QSVideoView {
    private wa app;
    private ve0 playerListener;
    private cj0 playerSettings;
    /**
     * Rebuilt on every playUrl call and handed to setUp together with the URL.
     */
    private Map<String, String> headers = new HashMap();
    /**
     * Ijk options for the current stream. playUrl clears this list before adding the header
     * options and codec options again.
     */
    private List<IjkMedia.Option> options = new ArrayList();

    public TVVideoView(Context context) {
        this(context, null);
    }

    /**
     * Only ever appends, so callers must clear the options list first or duplicates pile up.
     */
    private void configureOptions(String url) {
        // The hardware decoding flags are 1 only when decoder setting c() is 2. For setting 1, Ijk
        // still runs but with these flags at 0.
        long j = cj0.e().c() == 2 ? 1 : 0;
        this.options.add(new IjkMedia.Option(4, "mediacodec", j));
        this.options.add(new IjkMedia.Option(4, "mediacodec-hevc", j));
        this.options.add(new IjkMedia.Option(4, "mediacodec-avc", j));
        this.options.add(new IjkMedia.Option(4, "mediacodec-all-videos", j));
        this.options.add(new IjkMedia.Option(4, "mediacodec-auto-rotate", j));
        this.options.add(new IjkMedia.Option(4, "mediacodec-handle-resolution-change", j));
        this.options.add(new IjkMedia.Option(4, "subtitle", 1L));
        this.options.add(new IjkMedia.Option(4, "framedrop", 1L));
        this.options.add(new IjkMedia.Option(4, "overlay-format", 842225234L));
        this.options.add(new IjkMedia.Option(4, "packet-buffering", 0L));
        this.options.add(new IjkMedia.Option(4, "soundtouch", 1L));
        this.options.add(new IjkMedia.Option(4, "start-on-prepared", 1L));
        this.options.add(new IjkMedia.Option(4, "opensles", 0L));
        this.options.add(new IjkMedia.Option(4, "enable-accurate-seek", 0L));
        this.options.add(new IjkMedia.Option(4, "reconnect", 1L));
        this.options.add(new IjkMedia.Option(4, "enable-accurate-seek", 1L));
        this.options.add(new IjkMedia.Option(2, "skip_loop_filter", 0L));
        this.options.add(new IjkMedia.Option(1, "dns_cache_clear", 1L));
        this.options.add(new IjkMedia.Option(1, "dns_cache_timeout", -1L));
        this.options.add(new IjkMedia.Option(1, "safe", 0L));
        this.options.add(new IjkMedia.Option(1, "http-detect-range-support", 0L));
        this.options.add(new IjkMedia.Option(1, "delay-optimization", 1L));
        this.options.add(new IjkMedia.Option(1, "cache-buffer-duration", 20000L));
        this.options.add(new IjkMedia.Option(1, "fflags", "fastseek"));
        this.options.add(new IjkMedia.Option(1, "analyzeduration", 2000000L));
        if (url.contains("rtsp") || url.contains("udp") || url.contains("rtp")) {
            this.options.add(new IjkMedia.Option(1, "infbuf", 1L));
            this.options.add(new IjkMedia.Option(1, "rtsp_transport", "tcp"));
            this.options.add(new IjkMedia.Option(1, "rtsp_flags", "prefer_tcp"));
            return;
        }
        this.options.add(new IjkMedia.Option(1, "probsize", 409600L));
    }

    /**
     * When the manager's h().g() equals ra.j, the mode is forced to 0. Otherwise settings 0 to 4
     * map to modes 2, 3, 0, 4 and 5, and any other value leaves the ratio unchanged.
     * playerSettings must already be set, which playUrl does.
     */
    public void applyAspectRatio() {
        if (App.getManager().h().g() == ra.j) {
            setAspectRatio(0);
            return;
        }
        switch (this.playerSettings.a()) {
            case 0:
                setAspectRatio(2);
                return;
            case 1:
                setAspectRatio(3);
                return;
            case 2:
                setAspectRatio(0);
                return;
            case 3:
                setAspectRatio(4);
                return;
            case 4:
                setAspectRatio(5);
                return;
            default:
                return;
        }
    }

    public void playUrl(String str, Map<String, String> map) {
        fy0.a().f();
        if (this.playerSettings == null) {
            this.playerSettings = cj0.e();
        }
        if (this.app == null) {
            this.app = App.getManager();
        }
        // Stops the previous stream before its header and option lists are reset for the new URL.
        release();
        this.headers.clear();
        this.options.clear();
        if (map != null) {
            for (String str2 : map.keySet()) {
                // Header values are stored with a leading space added, so Cookie=a becomes " a".
                // Only user-agent and referer, matched case-insensitively, also become Ijk format
                // options, and those keep the value unchanged.
                this.headers.put(str2, " " + map.get(str2));
                if (str2.equalsIgnoreCase("user-agent") || str2.equalsIgnoreCase("referer")) {
                    this.options.add(new IjkMedia.Option(1, str2, map.get(str2)));
                }
            }
        }
        // Extra headers may follow the URL as "@h@name%h%value#h#name%h%value"
        if (str.contains("@h@")) {
            String[] split = str.split("@h@");
            str = split[0];
            for (String str3 : split[1].split("#h#")) {
                String[] split2 = str3.split("%h%");
                this.headers.put(split2[0], split2[1]);
                this.options.add(new IjkMedia.Option(1, split2[0], split2[1]));
            }
        }
        // RTMP, RTP and RTSP URLs use Ijk. Other URLs use Ijk only when decoder setting c() is 1
        // or 2, and Android media for any other value.
        if (str.contains("@h@") || str.startsWith("rtmp") || str.startsWith("rtp") || str.startsWith("rtsp")) {
            configureOptions(str);
            setDecodeMedia(IjkMedia.class);
        } else {
            int c = this.playerSettings.c();
            if (c == 1 || c == 2) {
                configureOptions(str);
                setDecodeMedia(IjkMedia.class);
            } else {
                setDecodeMedia(AndroidMedia.class);
            }
        }
        // Maps event codes to the listener: 12 calls onPrepared, 14 calls onInfo(20001), 15 calls
        // onInfo(20002), and 16 or 18 calls onCompletion. Other codes are ignored, and so is every
        // event while playerListener is null.
        setPlayListener(new PlayListener() {
            @Override // org.song.videoplayer.PlayListener
            public void onEvent(int i, Integer... numArr) {
                if (i == 12) {
                    if (TVVideoView.this.playerListener != null) {
                        TVVideoView.this.playerListener.onPrepared();
                        return;
                    }
                    return;
                }
                if (i != 14) {
                    if (i != 15) {
                        if (i != 16 && i != 18) {
                            return;
                        }
                        if (TVVideoView.this.playerListener != null) {
                            TVVideoView.this.playerListener.onCompletion();
                            return;
                        }
                        return;
                    }
                    if (TVVideoView.this.playerListener != null) {
                        TVVideoView.this.playerListener.onInfo(20002, 0);
                        return;
                    }
                    return;
                }
                if (TVVideoView.this.playerListener != null) {
                    TVVideoView.this.playerListener.onInfo(20001, 0);
                }
            }

            @Override // org.song.videoplayer.PlayListener
            public void onMode(int i) {
            }

            @Override // org.song.videoplayer.PlayListener
            public void onStatus(int i) {
            }
        });
        // The check is case-sensitive, so a user-agent key from the map does not stop the default
        // from being added alongside it.
        if (!this.headers.containsKey("User-Agent")) {
            this.headers.put("User-Agent", "SYTV/1.6");
        }
        applyAspectRatio();
        // setUp receives the URL with any @h@ suffix already stripped off.
        setUp(str, this.headers, this.options);
        play();
    }

    /**
     * May be null, in which case player events are dropped. The listener reads this field when
     * each event arrives, so it can be set before or after playUrl.
     */
    public void setPlayerListener(ve0 listener) {
        this.playerListener = listener;
    }

    public TVVideoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TVVideoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
