package com.sankuai.xm.base.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for the IM SDK's quiet close: closes a stream, if any, ignoring the error.
 */
public final class CloseUtils {

    private CloseUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
