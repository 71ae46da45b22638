package com;

import com.google.android.exoplayer2.Format;

/**
 * Stand-in for the media player library's format holder (not served here): the format last read.
 */
public final class FormatHolder {
    public Format format;
}
