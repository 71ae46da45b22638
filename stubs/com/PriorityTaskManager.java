package com;

import java.util.Collections;
import java.util.PriorityQueue;

/**
 * Stand-in for the media player library's task priorities (not served here): a_5 holds the
 * registered priorities under the lock a_4, a the highest of them; a() removes the highest.
 */
public final class PriorityTaskManager {
    public final Object a_4 = new Object();
    public final PriorityQueue<Integer> a_5 = new PriorityQueue<>(10, Collections.reverseOrder());
    public int a = Integer.MIN_VALUE;

    public void a() {
        synchronized (a_4) {
            a_5.poll();
            a = a_5.isEmpty() ? Integer.MIN_VALUE : a_5.peek();
        }
    }
}
