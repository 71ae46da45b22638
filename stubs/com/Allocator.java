package com;

/**
 * Stand-in for the media player library's buffer allocator (not served here); LoadControl hands
 * it out.
 */
public interface Allocator {
}
