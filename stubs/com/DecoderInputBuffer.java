package com;

/**
 * Stand-in for the media player library's decoder input buffer (not served here): timeUs is
 * the sample's time in microseconds; isEndOfStream() tells whether the stream ended instead of
 * giving a sample.
 */
public final class DecoderInputBuffer {
    public long timeUs;
    public boolean endOfStream;

    public boolean isEndOfStream() {
        return endOfStream;
    }
}
