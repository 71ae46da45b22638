package com;

/**
 * Stand-in for the media player library's playback error (not served here).
 */
public final class ExoPlaybackException extends Exception {
}
