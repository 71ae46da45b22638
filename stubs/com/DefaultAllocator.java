package com;

/**
 * Stand-in for the media player library's default allocator (not served here): it keeps the
 * target size it is given and the bytes it has handed out, and reset clears both.
 */
public final class DefaultAllocator implements Allocator {
    private int targetBufferSize;
    private int allocatedBytes;

    public synchronized void setTargetBufferSize(int targetBufferSize) {
        this.targetBufferSize = targetBufferSize;
    }

    public synchronized int getTotalBytesAllocated() {
        return allocatedBytes;
    }

    public synchronized void reset() {
        targetBufferSize = 0;
        allocatedBytes = 0;
    }
}
