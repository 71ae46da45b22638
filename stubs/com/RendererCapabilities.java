package com;

/**
 * Stand-in for the media player library's renderer capabilities (not served here): the one method
 * BaseRenderer overrides.
 */
public interface RendererCapabilities {
    int supportsMixedMimeTypeAdaptation();
}
