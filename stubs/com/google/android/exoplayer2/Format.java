package com.google.android.exoplayer2;

/**
 * Stand-in for the media player library's format (not served here): a_8 is the subsample offset in
 * microseconds, and a(long) copies the format with another offset.
 */
public final class Format {
    public final long a_8;

    public Format(long subsampleOffsetUs) {
        this.a_8 = subsampleOffsetUs;
    }

    public Format a(long subsampleOffsetUs) {
        return new Format(subsampleOffsetUs);
    }
}
