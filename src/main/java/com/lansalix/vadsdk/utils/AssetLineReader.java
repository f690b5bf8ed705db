/*
 * Reads at most a given number of lines from an asset, stopping at the first empty line or at end
 * of file. The private LineReader wraps the asset stream in a BufferedReader, keeps an end-of-file
 * flag, and prints exceptions instead of passing them on. readLines pulls lines from it one at a
 * time and then closes it.
 */
package com.lansalix.vadsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Read lines from a resource file.
 *
 */
public class AssetLineReader {

    /**
     * When the asset cannot be opened, the constructor swallows the IOException and leaves reader
     * null. readLine then hits a NullPointerException, catches it as a Throwable and returns null,
     * so readLines returns an empty list.
     */
    private static class LineReader {
        private BufferedReader reader;
        private boolean eof = false;
        private static final String TAG = "ImageUrlProvider";
        LineReader(Context context, String filename) throws IOException {
            try {
                InputStream stream = context.getAssets().open(filename);
                reader = new BufferedReader(new InputStreamReader(stream));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Once eof is set, it returns null without touching the reader again.
         */
        synchronized String readLine() {
            String line = null;
            if (!eof) {
                try {
                    line = reader.readLine();
                    if (line == null) {
                        eof = true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return line;
        }

        void close() {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Read lines from a resource.
     */
    public static List<String> readLines(Context context, String filename, int maxload) throws IOException {
        List<String> lines = new ArrayList<>();
        LineReader reader = new LineReader(context, filename);
        // A maxload of zero or less returns an empty list without reading anything.
        while (lines.size() < maxload) {
            String line = reader.readLine();
            // isEmpty is true for null (end of file or error) and for "", so a blank line ends the
            // read. Lines "a", "", "b" give only ["a"].
            if (TextUtils.isEmpty(line)) {
                break;
            } else {
                lines.add(line);
            }
        }
        reader.close();
        return lines;
    }
}
