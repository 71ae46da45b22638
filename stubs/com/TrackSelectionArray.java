package com;

/**
 * Stand-in for the media player library's track selections (not served here): one entry per
 * renderer, null where the renderer has no selection.
 */
public final class TrackSelectionArray {
    public final Object[] trackSelections;

    public TrackSelectionArray(Object... selections) {
        this.trackSelections = selections;
    }
}
