/*
 * Stand-in for PlayListener of the org.song.videoplayer player library: the player's
 * event, mode and status callbacks.
 */
package org.song.videoplayer;

public interface PlayListener {
    void onEvent(int what, Integer... extra);

    void onMode(int mode);

    void onStatus(int status);
}
