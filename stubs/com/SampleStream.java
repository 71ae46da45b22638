package com;

import java.io.IOException;

/**
 * Stand-in for the media player library's sample stream (not served here). readData reads one
 * sample into the buffer (returns -4) or a format into the holder (returns -5), or -3 when nothing
 * was read; maybeThrowError throws the stream's pending error.
 */
public interface SampleStream {
    int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired);

    void maybeThrowError() throws IOException;
}
