/*
 * Stand-in for AndroidMedia of the QSVideoPlayer library: marks the system MediaPlayer engine
 * (QSVideoView.setDecodeMedia takes the class).
 */
package org.song.videoplayer.media;

public class AndroidMedia {
}
