package com.sankuai.common.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the maker's stream utils (kept under its shrunk name). */
public final class t {
    private t() {
    }

    /** Closes the stream, if any, ignoring a failure. */
    public static void a(Closeable closeable) {
        IOUtils.closeQuietly(closeable);
    }

    /** Copies the input to its end into the output. */
    public static void a(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
