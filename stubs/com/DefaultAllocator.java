package com;

/**
 * Stand-in for the media player library's default allocator (not served here): it keeps the
 * target size it is given and the bytes it has handed out, and reset clears both.
 */
public final class DefaultAllocator implements Allocator {
    private int targetBufferSize;
    private int allocatedBytes;

    public synchronized void a(int targetBufferSize) {
        this.targetBufferSize = targetBufferSize;
    }

    public synchronized int b() {
        return allocatedBytes;
    }

    public synchronized void b_4() {
        targetBufferSize = 0;
        allocatedBytes = 0;
    }
}
