package com;

import com.google.android.exoplayer2.Format;

import java.io.IOException;

/**
 * Stand-in for the media player library's renderer interface (not served here): only the methods
 * that BaseRenderer implements and BufferingLoadControl calls.
 */
public interface Renderer {
    int a_4();

    void a(int index);

    void a(long positionUs) throws ExoPlaybackException;

    void a(Format[] formats, SampleStream stream, long offsetUs) throws ExoPlaybackException;

    SampleStream a_5();

    boolean a();

    void b_5();

    boolean b();

    MediaClock a_6();

    int b_4();

    RendererCapabilities a_7();

    void a(int messageType, Object message) throws ExoPlaybackException;

    void a_8();

    void a(RendererConfiguration configuration, Format[] formats, SampleStream stream, long positionUs, boolean joining, long offsetUs) throws ExoPlaybackException;

    void c() throws IOException;

    void d();

    void e();
}
