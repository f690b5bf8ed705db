package com.meituan.android.diskcache;

/**
 * One piece of a {@link Buffer}: up to SIZE bytes, of which data[pos, limit) are readable.
 * The pieces of a buffer form a ring through next and prev.
 */
final class Segment {
    static final int SIZE = 8192;

    final byte[] data;
    int pos;
    int limit;
    Segment next;
    Segment prev;

    Segment() {
        this.data = new byte[SIZE];
    }

    /** Takes this piece out of its ring; returns the piece after it, or null when it was alone. */
    Segment pop() {
        Segment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }

    /** Puts segment into the ring right after this piece and returns it. */
    Segment push(Segment segment) {
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }
}
