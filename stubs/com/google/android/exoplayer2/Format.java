package com.google.android.exoplayer2;

/**
 * Stand-in for the media player library's format (not served here): subsampleOffsetUs is the
 * subsample offset in microseconds, and copyWithSubsampleOffsetUs copies the format with another
 * offset.
 */
public final class Format {
    public final long subsampleOffsetUs;

    public Format(long subsampleOffsetUs) {
        this.subsampleOffsetUs = subsampleOffsetUs;
    }

    public Format copyWithSubsampleOffsetUs(long subsampleOffsetUs) {
        return new Format(subsampleOffsetUs);
    }
}
