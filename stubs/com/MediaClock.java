package com;

/**
 * Stand-in for the media player library's media clock (not served here); BaseRenderer has none.
 */
public interface MediaClock {
}
