package com.alletec.core.perflib;

import com.squareup.haha.perflib.io.HprofBuffer;

import java.nio.ByteBuffer;

/**
 * Reads values from a heap dump held in memory, in the dump's byte order.
 */
public class HprofReader {
    private final ByteBuffer buffer;
    private final int idSize;

    public HprofReader(byte[] data, int idSize) {
        this.buffer = ByteBuffer.wrap(data).order(HprofBuffer.HPROF_BYTE_ORDER);
        this.idSize = idSize;
    }

    public void seek(long position) {
        buffer.position((int) position);
    }

    /**
     * Skips skipBytes from the current position, then reads length bytes into the start of dest.
     */
    public void readFully(byte[] dest, int skipBytes, int length) {
        buffer.position(buffer.position() + skipBytes);
        buffer.get(dest, 0, length);
    }

    public long readId() {
        return idSize == 4 ? (buffer.getInt() & 0xFFFFFFFFL) : buffer.getLong();
    }

    public byte readByte() {
        return buffer.get();
    }

    public char readChar() {
        return buffer.getChar();
    }

    public short readShort() {
        return buffer.getShort();
    }

    public int readInt() {
        return buffer.getInt();
    }

    public long readLong() {
        return buffer.getLong();
    }

    public float readFloat() {
        return buffer.getFloat();
    }

    public double readDouble() {
        return buffer.getDouble();
    }
}
