package com.meituan.dio.utils;

/**
 * Stand-in for the maker's cipher of Dio archive entries, which hides its resources; it is not
 * written in this build, so encrypting an entry fails.
 */
public final class ByteCipher {
    private ByteCipher() {
    }

    public static byte[] encrypt(byte[] data, byte seed) {
        throw new UnsupportedOperationException("the Dio cipher is not in this build");
    }

    public static byte[] encrypt(byte[] data, int offset, int length, byte seed) {
        throw new UnsupportedOperationException("the Dio cipher is not in this build");
    }

    public static void decode(byte[] data, byte seed) {
        throw new UnsupportedOperationException("the Dio cipher is not in this build");
    }

    public static void decodeRange(java.nio.ByteBuffer buffer, int offset, int length, byte seed) {
        throw new UnsupportedOperationException("the Dio cipher is not in this build");
    }
}
