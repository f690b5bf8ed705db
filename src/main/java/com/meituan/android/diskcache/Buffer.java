package com.meituan.android.diskcache;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;

/**
 * The disk cache's byte buffer: bytes are written at the end and read from the front, kept in a
 * ring of {@link Segment}s starting at head; size is how many bytes it holds.
 */
final class Buffer {
    Segment head;
    long size;

    long size() {
        return size;
    }

    /** A segment at the end with room for at least minimumCapacity bytes. */
    private Segment writableSegment(int minimumCapacity) {
        if (head == null) {
            head = SegmentPool.take();
            head.next = head;
            head.prev = head;
            return head;
        }
        Segment tail = head.prev;
        if (tail.limit + minimumCapacity > Segment.SIZE) {
            tail = tail.push(SegmentPool.take());
        }
        return tail;
    }

    void write(byte[] source) {
        write(source, 0, source.length);
    }

    void write(byte[] source, int offset, int byteCount) {
        Util.checkOffsetAndCount(source.length, offset, byteCount);
        int end = offset + byteCount;
        while (offset < end) {
            Segment tail = writableSegment(1);
            int toCopy = Math.min(end - offset, Segment.SIZE - tail.limit);
            System.arraycopy(source, offset, tail.data, tail.limit, toCopy);
            offset += toCopy;
            tail.limit += toCopy;
        }
        size += byteCount;
    }

    void writeByte(int b) {
        Segment tail = writableSegment(1);
        tail.data[tail.limit++] = (byte) b;
        size++;
    }

    void writeUtf8(String string) {
        write(string.getBytes(StandardCharsets.UTF_8));
    }

    /** Four bytes, most significant first. */
    void writeInt(int i) {
        writeByte(i >>> 24);
        writeByte(i >>> 16);
        writeByte(i >>> 8);
        writeByte(i);
    }

    /** The number as decimal text. */
    void writeDecimalLong(long v) {
        writeUtf8(Long.toString(v));
    }

    /** The byte at pos, counted from the front. */
    byte getByte(long pos) {
        Util.checkOffsetAndCount(size, pos, 1);
        for (Segment s = head; ; s = s.next) {
            int count = s.limit - s.pos;
            if (pos < count) {
                return s.data[s.pos + (int) pos];
            }
            pos -= count;
        }
    }

    byte readByte() {
        if (size == 0) {
            throw new IllegalStateException("size == 0");
        }
        Segment segment = head;
        byte b = segment.data[segment.pos++];
        size--;
        if (segment.pos == segment.limit) {
            head = segment.pop();
            SegmentPool.recycle(segment);
        }
        return b;
    }

    /** Moves up to byteCount bytes into sink; returns how many, or -1 when empty. */
    int read(byte[] sink, int offset, int byteCount) {
        Util.checkOffsetAndCount(sink.length, offset, byteCount);
        if (size == 0) {
            return -1;
        }
        int read = 0;
        while (read < byteCount && head != null) {
            Segment segment = head;
            int toCopy = Math.min(byteCount - read, segment.limit - segment.pos);
            System.arraycopy(segment.data, segment.pos, sink, offset + read, toCopy);
            segment.pos += toCopy;
            read += toCopy;
            size -= toCopy;
            if (segment.pos == segment.limit) {
                head = segment.pop();
                SegmentPool.recycle(segment);
            }
        }
        return read;
    }

    byte[] readByteArray(long byteCount) throws EOFException {
        if (byteCount < 0 || byteCount > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("byteCount: " + byteCount);
        }
        if (size < byteCount) {
            throw new EOFException();
        }
        byte[] result = new byte[(int) byteCount];
        int offset = 0;
        while (offset < result.length) {
            offset += read(result, offset, result.length - offset);
        }
        return result;
    }

    byte[] readByteArray() throws EOFException {
        return readByteArray(size);
    }

    /** Four bytes, most significant first. */
    int readInt() throws EOFException {
        if (size < 4) {
            throw new EOFException();
        }
        return (readByte() & 0xff) << 24 | (readByte() & 0xff) << 16 | (readByte() & 0xff) << 8 | (readByte() & 0xff);
    }

    /** A decimal number with an optional leading '-', up to the first other byte (which stays). */
    long readDecimalLong() throws EOFException {
        if (size == 0) {
            throw new EOFException();
        }
        boolean negative = false;
        int digits = 0;
        long value = 0;
        while (size > 0) {
            byte b = getByte(0);
            if (b == '-' && digits == 0 && !negative) {
                negative = true;
            } else if (b >= '0' && b <= '9') {
                value = value * 10 + (b - '0');
                digits++;
            } else {
                break;
            }
            readByte();
        }
        if (digits == 0) {
            throw new NumberFormatException("Expected a digit" + (negative ? " after '-'" : ""));
        }
        return negative ? -value : value;
    }

    /**
     * The line that ends at index newline (the position of its '\n'): its bytes before the '\n'
     * (and before a '\r' ahead of it) as text; the line and its end are taken out of the buffer.
     */
    String readUtf8(long newline) throws EOFException {
        boolean crlf = newline > 0 && getByte(newline - 1) == '\r';
        String line = new String(readByteArray(crlf ? newline - 1 : newline), StandardCharsets.UTF_8);
        readByteArray(crlf ? 2 : 1);
        return line;
    }

    /** Copies byteCount bytes from offset into out, leaving this buffer as it was. */
    void copyTo(Buffer out, long offset, long byteCount) {
        Util.checkOffsetAndCount(size, offset, byteCount);
        for (long i = 0; i < byteCount; i++) {
            out.writeByte(getByte(offset + i));
        }
    }

    /** Where the first b at or after fromIndex is, or -1. */
    long indexOf(byte b, long fromIndex) {
        if (fromIndex < 0) {
            throw new IllegalArgumentException("fromIndex < 0");
        }
        long offset = 0;
        for (Segment s = head; s != null && offset < size; s = s.next) {
            int count = s.limit - s.pos;
            if (fromIndex < offset + count) {
                for (int i = (int) Math.max(0, fromIndex - offset); i < count; i++) {
                    if (s.data[s.pos + i] == b) {
                        return offset + i;
                    }
                }
            }
            offset += count;
            if (s.next == head) {
                break;
            }
        }
        return -1;
    }

    /** How many bytes lie in full segments (the last, still filling one left out). */
    long completeSegmentByteCount() {
        if (size == 0) {
            return 0;
        }
        Segment tail = head.prev;
        return tail.limit < Segment.SIZE ? size - (tail.limit - tail.pos) : size;
    }

    void clear() {
        while (head != null) {
            Segment segment = head;
            head = segment.pop();
            SegmentPool.recycle(segment);
        }
        size = 0;
    }
}
