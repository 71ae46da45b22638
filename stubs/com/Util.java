package com;

/**
 * Stand-in for the media player library's utilities (not served here): the buffer size in bytes
 * that a track of each type needs (1 audio, 2 video, 3 text, 4 metadata, 0 muxed).
 */
public final class Util {
    private static final int SEGMENT = 64 * 1024;

    private Util() {
    }

    public static int getDefaultBufferSize(int trackType) {
        switch (trackType) {
            case 0:
                return 256 * SEGMENT;
            case 1:
                return 64 * SEGMENT;
            case 2:
                return 192 * SEGMENT;
            case 3:
            case 4:
                return 2 * SEGMENT;
            default:
                throw new IllegalArgumentException("track type " + trackType);
        }
    }
}
