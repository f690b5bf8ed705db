/*
 * Reads and writes 24-bit big-endian values and fills byte buffers from streams, throwing
 * IOException when a stream ends early. readUInt24 and writeUInt24 are inverses for values 0 to
 * 0xFFFFFF. readFully serves packet bodies that know their length in advance.
 */
package com.meituan.qcs.meishi.device_operation.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 从输入流读取3字节的数据，并返回Int值
     *
     * @param inputStream 输入流
     * @return 数据Int值
     */
    public static int readUInt24(final InputStream inputStream) throws IOException {
        if (PatchProxy.isSupport(new Object[]{inputStream}, null, changeQuickRedirect, true, "700f468e5d01a0227ad49407fb6ebc3b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{inputStream}, null, changeQuickRedirect, true, "700f468e5d01a0227ad49407fb6ebc3b")).intValue();
        }
        final int b1 = inputStream.read();
        final int b2 = inputStream.read();
        final int b3 = inputStream.read();
        // read() returns 0..255, or -1 at end of stream, so OR-ing the three values is negative
        // only if some read hit the end.
        if ((b1 | b2 | b3) < 0) {
            throw new IOException("Unexpected EOF reached before three bytes were read");
        }
        // Big-endian assembly: bytes 0x01, 0x02, 0x03 give 0x010203 = 66051, and the result always
        // lies between 0 and 16777215.
        return (b1 << 16) | (b2 << 8) | b3;
    }

    /**
     * 从Int值用3字节写入到输出流
     *
     * @param outputStream 输出流
     * @param value        Int值
     */
    public static void writeUInt24(final OutputStream outputStream, final int value) throws IOException {
        if (PatchProxy.isSupport(new Object[]{outputStream, new Integer(value)}, null, changeQuickRedirect, true, "83a48192d2929b59b5cbc302bd97c489", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outputStream, new Integer(value)}, null, changeQuickRedirect, true, "83a48192d2929b59b5cbc302bd97c489");
            return;
        }
        // Writes the high byte first; bits above 24 are dropped, so 0x01ABCDEF is written as AB CD
        // EF and reads back as 0xABCDEF.
        outputStream.write((byte) (value >>> 16));
        outputStream.write((byte) (value >>> 8));
        outputStream.write((byte) value);
    }

    /**
     * 给定的输入流，持续读取直到给定的Buffer占满为止。
     *
     * @param inputStream 输入流
     * @param byteBuffer  Buffer
     * @throws IOException 读出错时抛出
     */
    public static void readFully(final InputStream inputStream, final byte[] byteBuffer) throws IOException {
        if (PatchProxy.isSupport(new Object[]{inputStream, byteBuffer}, null, changeQuickRedirect, true, "cf5f57374ec6216ddca23b4c2148fe84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inputStream, byteBuffer}, null, changeQuickRedirect, true, "cf5f57374ec6216ddca23b4c2148fe84");
            return;
        }
        final int total = byteBuffer.length;
        int offset = 0;

        // read may return fewer bytes than asked for, so the loop continues until the buffer is
        // full; e.g. a 10-byte buffer filled by reads of 4 and then 6 returns after the second
        // read.
        for (; ; ) {
            final int count = inputStream.read(byteBuffer, offset, total - offset);
            if (count == -1) {
                throw new IOException("Unexpected EOF reached before read buffer was filled");
            }
            offset += count;
            // An empty buffer asks for 0 bytes, so offset 0 >= total 0 returns at once.
            if (offset >= total) {
                return;
            }
        }
    }
}
