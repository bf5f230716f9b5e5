/*
 * Stand-in for IjkMedia of the org.song.videoplayer player library: marks the ijkplayer engine (QSVideoView.setDecodeMedia
 * takes the class) and carries its Option (category, name, value), which it only keeps.
 */
package org.song.videoplayer.media;

public class IjkMedia {
    public static class Option {
        public final int category;
        public final String name;
        /** A Long or a String. */
        public final Object value;

        public Option(int category, String name, long value) {
            this.category = category;
            this.name = name;
            this.value = value;
        }

        public Option(int category, String name, String value) {
            this.category = category;
            this.name = name;
            this.value = value;
        }
    }
}
