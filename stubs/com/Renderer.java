/*
 * Unlike the library's Renderer, this stub declares no render, isReady or isEnded methods.
 */
package com;

import com.google.android.exoplayer2.Format;

import java.io.IOException;

/**
 * Stand-in for the media player library's renderer interface (not served here): only the methods
 * that BaseRenderer implements and BufferingLoadControl calls.
 */
public interface Renderer {
    int getTrackType();

    void setIndex(int index);

    void resetPosition(long positionUs) throws ExoPlaybackException;

    void replaceStream(Format[] formats, SampleStream stream, long offsetUs) throws ExoPlaybackException;

    SampleStream getStream();

    boolean hasReadStreamToEnd();

    void setCurrentStreamFinal();

    boolean isCurrentStreamFinal();

    MediaClock getMediaClock();

    int getState();

    RendererCapabilities getCapabilities();

    void handleMessage(int messageType, Object message) throws ExoPlaybackException;

    void start();

    void enable(RendererConfiguration configuration, Format[] formats, SampleStream stream, long positionUs, boolean joining, long offsetUs) throws ExoPlaybackException;

    void maybeThrowStreamError() throws IOException;

    void stop();

    void disable();
}
