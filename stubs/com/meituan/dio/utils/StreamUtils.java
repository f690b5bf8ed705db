package com.meituan.dio.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the Dio stream helpers: copy, and byte-for-byte comparison of two streams. */
public final class StreamUtils {
    private StreamUtils() {
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    public static boolean contentEquals(InputStream a, InputStream b) throws IOException {
        int x;
        do {
            x = a.read();
            if (x != b.read()) {
                return false;
            }
        } while (x != -1);
        return true;
    }
}
