/*
 * Stand-in for AndroidMedia of the org.song.videoplayer player library: marks the system MediaPlayer engine
 * (QSVideoView.setDecodeMedia takes the class).
 */
package org.song.videoplayer.media;

public class AndroidMedia {
}
