package com.meituan.android.diskcache;

/** Range checks of the disk cache's buffers. */
final class Util {
    private Util() {
    }

    /** Throws when [offset, offset + byteCount) does not lie within an array or buffer of size. */
    static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }
}
