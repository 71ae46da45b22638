package com;

import java.util.Collections;
import java.util.PriorityQueue;

/**
 * Stand-in for the media player library's task priorities (not served here): queue holds the
 * registered priorities under lock, highestPriority the highest of them; remove() removes the
 * highest.
 */
public final class PriorityTaskManager {
    public final Object lock = new Object();
    public final PriorityQueue<Integer> queue = new PriorityQueue<>(10, Collections.reverseOrder());
    public int highestPriority = Integer.MIN_VALUE;

    public void remove() {
        synchronized (lock) {
            queue.poll();
            highestPriority = queue.isEmpty() ? Integer.MIN_VALUE : queue.peek();
        }
    }
}
