package com.dianping.titans.util;

import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the Titans image file helper: a local image is handed to the page as its file URL,
 * with the resize parameters as the query; such a URL names a cached file, which is read back from it.
 */
public final class ImageFileUtil {

    private ImageFileUtil() {
    }

    /** Whether the URL names a local image file that exists. */
    public static boolean isCachedFile(String url) {
        File file = cachedFile(url);
        return file != null && file.isFile();
    }

    /** The local file that the URL names, or null for another URL. */
    public static File cachedFile(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!"file".equals(uri.getScheme()) || uri.getPath() == null) {
            return null;
        }
        return new File(uri.getPath());
    }

    /** Builds the URL of a local image file, with parameters added one by one. */
    public static final class ImageUrlBuilder {
        private final Uri.Builder builder;

        public ImageUrlBuilder(File file) {
            builder = Uri.fromFile(file).buildUpon();
        }

        public ImageUrlBuilder addParam(String key, String value) {
            builder.appendQueryParameter(key, value);
            return this;
        }

        public String build() {
            return builder.build().toString();
        }
    }
}
