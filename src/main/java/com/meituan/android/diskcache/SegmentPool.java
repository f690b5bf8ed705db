/*
 * A static, lock-guarded free list of at most eight Segments, linked through next. take pops a
 * segment from it or allocates a new one, and recycle resets a segment and pushes it unless the
 * list is full.
 */
package com.meituan.android.diskcache;

/** Keeps a few emptied segments so that buffers reuse them instead of allocating new ones. */
final class SegmentPool {
    private static final int MAX_SEGMENTS = 8;
    private static Segment next;
    private static int count;

    private SegmentPool() {
    }

    static Segment take() {
        // The lock covers only the list; a new Segment is allocated outside it.
        synchronized (SegmentPool.class) {
            if (next != null) {
                Segment result = next;
                next = result.next;
                result.next = null;
                count--;
                return result;
            }
        }
        return new Segment();
    }

    static void recycle(Segment segment) {
        // The segment must first leave its ring through pop, which clears both links.
        if (segment.next != null || segment.prev != null) {
            throw new IllegalArgumentException("segment is still in a buffer");
        }
        synchronized (SegmentPool.class) {
            // When the pool is full the segment is simply not kept, and the garbage collector
            // reclaims it.
            if (count >= MAX_SEGMENTS) {
                return;
            }
            segment.pos = 0;
            segment.limit = 0;
            segment.next = next;
            next = segment;
            count++;
        }
    }
}
