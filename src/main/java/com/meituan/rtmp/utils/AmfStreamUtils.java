/*
 * Reads and writes big-endian 16-bit, 32-bit and IEEE double fields on byte streams. Every read
 * goes through readByte or readFully, so data that ends early raises EOFException instead of
 * mixing -1 into the value.
 */
package com.meituan.rtmp.utils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Big-endian reads and writes of the fixed-size fields in AMF0 data.
 */
public class AmfStreamUtils {

    public static void writeInt(OutputStream out, int value) throws IOException {
        // OutputStream.write keeps only the low 8 bits, so the shifts need no masks.
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    public static int readInt(InputStream in) throws IOException {
        // Java evaluates the operands left to right, so the first byte read is the high one. A
        // first byte of 0x80 or more gives a negative int.
        return (readByte(in) << 24) | (readByte(in) << 16) | (readByte(in) << 8) | readByte(in);
    }

    public static void writeUnsignedShort(OutputStream out, int value) throws IOException {
        out.write(value >>> 8);
        out.write(value);
    }

    public static int readUnsignedShort(InputStream in) throws IOException {
        return (readByte(in) << 8) | readByte(in);
    }

    public static void writeDouble(OutputStream out, double value) throws IOException {
        long bits = Double.doubleToRawLongBits(value);
        writeInt(out, (int) (bits >>> 32));
        writeInt(out, (int) bits);
    }

    public static double readDouble(InputStream in) throws IOException {
        // The mask stops sign extension: without it, a low word of -1 would set all 32 high bits.
        long high = readInt(in) & 0xffffffffL;
        long low = readInt(in) & 0xffffffffL;
        return Double.longBitsToDouble((high << 32) | low);
    }

    public static void readFully(InputStream in, byte[] buffer) throws IOException {
        int done = 0;
        while (done < buffer.length) {
            // read may return fewer bytes than asked, hence the loop. An empty buffer returns at
            // once.
            int n = in.read(buffer, done, buffer.length - done);
            if (n < 0) {
                throw new EOFException("unexpected end of AMF data");
            }
            done += n;
        }
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException("unexpected end of AMF data");
        }
        return b;
    }
}
