package com;

/**
 * Stand-in for the media player library's load control (not served here): the methods
 * BufferingLoadControl implements.
 */
public interface LoadControl {
    void a();

    void a(Renderer[] renderers, TrackSelectionArray trackSelections);

    void b();

    void c();

    Allocator a_4();

    boolean a(long bufferedDurationUs);

    boolean a(long bufferedDurationUs, boolean rebuffering);
}
