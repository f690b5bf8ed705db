package com.sankuai.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Stand-in for the maker's common utils: stream closing, reading and writing. */
public final class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Writes the text to the file at the path, replacing what was there. */
    public static void writeToFile(String text, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        } finally {
            closeQuietly(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
