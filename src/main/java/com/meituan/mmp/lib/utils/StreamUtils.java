package com.meituan.mmp.lib.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Stream helpers of the mini-program container.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Reads up to count bytes, fewer when the stream ends first. */
    public static byte[] readBytes(InputStream in, int count) throws IOException {
        byte[] buffer = new byte[Math.max(count, 0)];
        int read = 0;
        while (read < buffer.length) {
            int n = in.read(buffer, read, buffer.length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        return read == buffer.length ? buffer : Arrays.copyOf(buffer, read);
    }
}
