package com;

/**
 * Stand-in for the media player library's decoder input buffer (not served here): a is the
 * sample's time in microseconds; b() tells whether the stream ended instead of giving a sample.
 */
public final class DecoderInputBuffer {
    public long a;
    public boolean endOfStream;

    public boolean b() {
        return endOfStream;
    }
}
