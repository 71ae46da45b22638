package com;

/**
 * Stand-in for the media player library's renderer configuration (not served here); BaseRenderer
 * only keeps it.
 */
public final class RendererConfiguration {
}
