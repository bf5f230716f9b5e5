/*
 * Robolectric tests for TVVideoView.playUrl and applyAspectRatio, read back through the
 * QSVideoView fields the player is set up with: url, decodeMedia, options, headers, aspectRatio
 * and playing. The decoder and aspect fields of cj0.e() and App.getManager().mode are static state
 * shared across tests, so resetSettings restores them after each one. Headers come from the passed
 * map and from a URL suffix that starts with @h@ and holds name%h%value pairs joined by #h#. An
 * empty or malformed suffix throws.
 */
package com.lordavel.ui.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.base.cj0;
import androidx.base.ra;
import androidx.base.ve0;

import com.lordavel.ui.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.song.videoplayer.QSVideoView;
import org.song.videoplayer.media.AndroidMedia;
import org.song.videoplayer.media.IjkMedia;

/** playUrl: decoder and options, headers, aspect ratio, events, malformed header suffixes. */
@RunWith(RobolectricTestRunner.class)
public class TVVideoViewTest {
    /**
     * JUnit builds a fresh test instance for each method, so each test gets its own view.
     */
    private final TVVideoView view = new TVVideoView(RuntimeEnvironment.getApplication());
    // What the player was set up with (TVVideoView's own private fields hide these names).
    private final QSVideoView played = view;

    @After
    public void resetSettings() {
        cj0.e().aspect = 0;
        cj0.e().decoder = 0;
        App.getManager().mode = null;
    }

    /**
     * A linear search that returns the value of the first option with that name, or null when none
     * matches; the values checked here are Longs or Strings.
     */
    private static Object option(List<IjkMedia.Option> options, String name) {
        for (IjkMedia.Option o : options) {
            if (o.name.equals(name)) {
                return o.value;
            }
        }
        return null;
    }

    @Test
    public void playsHttpUrlWithSystemDecoderAndForwardsEvents() {
        // FFPlayer is built directly so a listener can be attached; the other tests go through
        // TVVideoView.
        FFPlayer ffPlayer = new FFPlayer(RuntimeEnvironment.getApplication(), null);
        QSVideoView player = ffPlayer;
        List<String> calls = new ArrayList<>();
        ffPlayer.setPlayerListener(new ve0() {
            public void onPrepared() { calls.add("prepared"); }
            public void onInfo(int what, int extra) { calls.add("info " + what); }
            public void onCompletion() { calls.add("completion"); }
        });
        Map<String, String> map = new HashMap<>();
        map.put("Cookie", "a=1");
        ffPlayer.playUrl("http://tv/live.m3u8", map);

        assertEquals("http://tv/live.m3u8", player.url);
        assertEquals(AndroidMedia.class, player.decodeMedia);
        assertTrue(player.options.isEmpty());
        // Map values gain a leading space, and the fixed SYTV/1.6 User-Agent is added when the map
        // lacks that exact key.
        assertEquals(" a=1", player.headers.get("Cookie"));
        assertEquals("SYTV/1.6", player.headers.get("User-Agent"));
        // With the aspect field at 0, the ratio is 2, the first entry of the mapping checked in
        // aspectRatioFollowsSettingUnlessManagerReportsJ.
        assertEquals(2, player.aspectRatio);
        assertTrue(player.playing);
        // Seven events produce five recorded calls in this order, so two of them reach no listener
        // method.
        for (int event : new int[] {11, 12, 14, 15, 16, 17, 18}) {
            player.dispatchEvent(event);
        }
        assertEquals("[prepared, info 20001, info 20002, completion, completion]", calls.toString());
    }

    @Test
    public void decoderSettingAndSchemeChooseIjkAndItsOptions() {
        // decoder 1 selects IjkMedia with mediacodec 0 and probsize 409600; decoder 2 sets
        // mediacodec-hevc to 1.
        cj0.e().decoder = 1;
        view.playUrl("http://tv/a", null);
        assertEquals(IjkMedia.class, played.decodeMedia);
        assertEquals(0L, option(played.options, "mediacodec"));
        assertEquals(409600L, option(played.options, "probsize"));

        cj0.e().decoder = 2;
        view.playUrl("http://tv/a", null);
        assertEquals(1L, option(played.options, "mediacodec-hevc"));

        // With decoder 0, the rtsp, rtmp and rtp schemes still select IjkMedia, force
        // rtsp_transport to tcp and leave probsize unset; the rtmp URL ending in udp still gets
        // tcp.
        cj0.e().decoder = 0;
        for (String url : new String[] {"rtsp://cam/1", "rtmp://live/udp", "rtp://239.0.0.1:5000"}) {
            view.playUrl(url, null);
            assertEquals(url, IjkMedia.class, played.decodeMedia);
            assertEquals(url, "tcp", option(played.options, "rtsp_transport"));
            assertEquals(url, null, option(played.options, "probsize"));
        }
    }

    @Test
    public void headersFromMapAndUrlSuffix() {
        Map<String, String> map = new HashMap<>();
        map.put("user-agent", "Box/2");
        map.put("Referer", "http://site/");
        map.put("Cookie", "x");
        view.playUrl("http://tv/a@h@Cookie%h%y#h#Origin%h%http://o/", map);

        assertEquals("http://tv/a", played.url);
        // The suffix is split off before the decoder choice, so it does not select Ijk by itself.
        // Its values overwrite the map's, have no leading space, and become options as well.
        assertEquals(AndroidMedia.class, played.decodeMedia);
        assertEquals("y", played.headers.get("Cookie"));
        assertEquals("http://o/", option(played.options, "Origin"));
        // Map entries also become options, with their raw values and no leading space.
        assertEquals("Box/2", option(played.options, "user-agent"));
        assertEquals("http://site/", option(played.options, "Referer"));
        assertEquals("y", option(played.options, "Cookie"));
        assertEquals(" Box/2", played.headers.get("user-agent"));
        // Header keys are case-sensitive, so the lowercase user-agent entry does not replace the
        // default User-Agent.
        assertEquals("SYTV/1.6", played.headers.get("User-Agent"));

        // A second call builds the headers from scratch: the earlier Cookie is gone, and a map
        // entry under User-Agent replaces the default.
        map.clear();
        map.put("User-Agent", "Box/3");
        view.playUrl("http://tv/b", map);
        assertEquals(" Box/3", played.headers.get("User-Agent"));
        assertFalse(played.headers.containsKey("Cookie"));
    }

    @Test
    public void aspectRatioFollowsSettingUnlessManagerReportsJ() {
        view.playUrl("http://tv/a", null);
        // Aspect values 0 to 4 map to ratios 2, 3, 0, 4 and 5; for example, setting 2 gives ratio
        // 0.
        int[] expected = {2, 3, 0, 4, 5};
        int[] actual = new int[5];
        for (int setting = 0; setting < 5; setting++) {
            cj0.e().aspect = setting;
            view.applyAspectRatio();
            actual[setting] = played.aspectRatio;
        }
        assertArrayEquals(expected, actual);
        // The out-of-range value 9 gives 5, the same ratio as setting 4.
        cj0.e().aspect = 9;
        view.applyAspectRatio();
        assertEquals(5, played.aspectRatio);

        cj0.e().aspect = 1;
        // With the manager mode set to ra.j, the ratio is 0 even though aspect 1 alone gives 3.
        App.getManager().mode = ra.j;
        view.applyAspectRatio();
        assertEquals(0, played.aspectRatio);
    }

    @Test
    public void malformedHeaderSuffixThrows() {
        // Both an empty suffix and one without %h% throw ArrayIndexOutOfBoundsException.
        for (String url : new String[] {"http://tv/a@h@", "http://tv/a@h@Cookie=1"}) {
            // A valid playback started first shows what the failing call leaves behind.
            view.playUrl("http://tv/ok", null);
            try {
                view.playUrl(url, null);
                fail(url);
            } catch (ArrayIndexOutOfBoundsException expected) {
                // The previous playback was already released; nothing new is set up.
                assertFalse(played.playing);
                assertEquals("http://tv/ok", played.url);
            }
        }
    }
}
