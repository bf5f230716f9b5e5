package com.lordavel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import androidx.base.cj0;
import androidx.base.ra;
import androidx.base.ve0;

import com.lordavel.ui.view.FFPlayer;
import com.lordavel.ui.view.MarqueeTextView;
import com.lordavel.ui.view.TVVideoView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.song.videoplayer.QSVideoView;
import org.song.videoplayer.media.IjkMedia;

/**
 * Plays the host app's part (Owner.context, the cj0 settings, the manager's mode) in an activity and
 * prints what each job did: the players, the marquee text, AppStrings and the copy button.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerViewsExample {
    private Activity activity;
    private LinearLayout root;

    @Test
    public void run() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        activity.setContentView(root);
        Owner.context = activity;
        players();
        marquee();
        appStrings();
        copy();
    }

    private static String media(QSVideoView player) {
        return player.decodeMedia == null ? "none" : player.decodeMedia.getSimpleName();
    }

    private static Object option(QSVideoView player, String name) {
        for (IjkMedia.Option o : player.options) {
            if (o.name.equals(name)) {
                return o.value;
            }
        }
        return "-";
    }

    private static void play(TVVideoView view, String url, Map<String, String> headers) {
        QSVideoView player = view;
        view.playUrl(url, headers);
        System.out.println("  playUrl(" + url + ", " + headers + ") decoder=" + cj0.e().c()
                + " -> " + media(player) + ", url=" + player.url + ", aspectRatio=" + player.aspectRatio
                + ", playing=" + player.playing);
        System.out.println("    headers=" + player.headers);
        System.out.println("    options=" + player.options.size() + " mediacodec=" + option(player, "mediacodec")
                + " rtsp_transport=" + option(player, "rtsp_transport") + " probsize=" + option(player, "probsize"));
    }

    private void players() {
        System.out.println("== TVVideoView / FFPlayer.playUrl");
        FFPlayer ff = new FFPlayer(activity, null);
        TVVideoView tv = new TVVideoView(activity);
        root.addView(ff);
        root.addView(tv);
        ff.setPlayerListener(new ve0() {
            public void onPrepared() { System.out.println("    listener.onPrepared()"); }
            public void onInfo(int what, int extra) { System.out.println("    listener.onInfo(" + what + ", " + extra + ")"); }
            public void onCompletion() { System.out.println("    listener.onCompletion()"); }
        });

        cj0.e().decoder = 0;
        cj0.e().aspect = 0;
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Referer", "http://portal.example/");
        play(ff, "http://tv.example/live/1.m3u8", headers);
        for (int event : new int[] {12, 14, 15, 16, 18, 13}) {
            System.out.println("    engine event " + event + ":");
            ff.dispatchEvent(event);
        }
        cj0.e().decoder = 1;
        play(tv, "http://tv.example/live/2.m3u8", null);
        cj0.e().decoder = 2;
        play(tv, "http://tv.example/live/2.m3u8", null);
        cj0.e().decoder = 0;
        play(tv, "rtsp://cam.example/stream", null);
        play(tv, "rtmp://live.example/app/key", null);
        headers.clear();
        headers.put("User-Agent", "HostBox/4.2");
        play(tv, "http://tv.example/vod.mp4@h@Cookie%h%sid=9#h#Origin%h%http://o.example", headers);

        System.out.println("  aspect ratio by setting a():");
        for (int setting = 0; setting <= 4; setting++) {
            cj0.e().aspect = setting;
            tv.applyAspectRatio();
            System.out.println("    a()=" + setting + " -> " + ((QSVideoView) tv).aspectRatio);
        }
        App.getManager().mode = ra.j;
        cj0.e().aspect = 1;
        tv.applyAspectRatio();
        System.out.println("    manager reports ra.j, a()=1 -> " + ((QSVideoView) tv).aspectRatio);
        App.getManager().mode = null;

        System.out.println("  mistakes in the header suffix:");
        for (String url : new String[] {"http://tv.example/a@h@", "http://tv.example/a@h@Cookie=sid"}) {
            try {
                tv.playUrl(url, null);
                System.out.println("    " + url + " -> played (unexpected)");
            } catch (ArrayIndexOutOfBoundsException e) {
                System.out.println("    " + url + " -> " + e);
            }
        }
    }

    private static void printNewLogs(String step, int from) {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("x6");
        for (int i = from; i < logs.size(); i++) {
            System.out.println("    " + step + " -> x6.d: " + logs.get(i).msg);
        }
    }

    private void marquee() {
        System.out.println("== MarqueeTextView");
        ShadowLog.clear();
        for (String text : new String[] {"Now playing: Channel 1 evening news", "Next: weather"}) {
            MarqueeTextView view = new MarqueeTextView(activity, null);
            view.setText(text);
            view.setFocusable(true);
            root.addView(view);
            System.out.println("  \"" + text + "\": singleLine=" + view.isSingleLine() + ", ellipsize=" + view.getEllipsize());
            int seen = ShadowLog.getLogsForTag("x6").size();
            view.requestFocus();
            printNewLogs("requestFocus", seen);
            view.setPressed(true);
            seen = ShadowLog.getLogsForTag("x6").size();
            view.clearFocus();
            // clearFocus hands focus back to the first focusable view, so more lines may follow.
            printNewLogs("clearFocus", seen);
            System.out.println("    still pressed after losing focus: " + view.isPressed());
        }
    }

    private void appStrings() {
        System.out.println("== AppStrings");
        AppStrings strings = new AppStrings();
        System.out.println("  constructor returned; text1=" + strings.text1 + ", summaryText=" + strings.summaryText);
    }

    private static void printFailure(Throwable e) {
        StackTraceElement top = e.getStackTrace()[0];
        System.out.println("    copy failed: " + e.getClass().getName() + ": " + e.getMessage());
        System.out.println("    at " + top);
    }

    private void copy() {
        System.out.println("== CopyClickListener");
        CopyClickListener first = new CopyClickListener(new Owner(), "SN-4711-ABCD");
        System.out.println("  constructor returned; text=" + first.text);
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("Serial").setPositiveButton("Copy", first).show();
        System.out.println("  dialog button 'Copy' clicked:");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            ShadowLooper.idleMainLooper();
            System.out.println("    copied (unexpected)");
        } catch (RuntimeException e) {
            printFailure(e instanceof NullPointerException || e.getCause() == null ? e : e.getCause());
        }
        CopyClickListener second = new CopyClickListener(new Owner(), "http://tv.example/share/42");
        System.out.println("  onClick for \"" + second.text + "\":");
        try {
            second.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            System.out.println("    copied (unexpected)");
        } catch (NullPointerException e) {
            printFailure(e);
        }
    }
}
