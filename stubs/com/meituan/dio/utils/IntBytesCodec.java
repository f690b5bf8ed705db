package com.meituan.dio.utils;

/** Stand-in for the Dio int codec: an int as four bytes, little-endian when asked, else big-endian. */
public final class IntBytesCodec {
    private IntBytesCodec() {
    }

    public static byte[] encodeInt(int value, boolean littleEndian) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[littleEndian ? i : 3 - i] = (byte) (value >>> (8 * i));
        }
        return bytes;
    }
}
