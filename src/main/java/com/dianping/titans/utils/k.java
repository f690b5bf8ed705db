package com.dianping.titans.utils;

import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Local files that a page names by path or file: URI. */
public final class k {

    private k() {
    }

    /** The existing local file that the page's image id names, or null. */
    public static File b(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        String path = id.startsWith("file:") ? Uri.parse(id).getPath() : id;
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    /** Whether the page's image id names an existing local file. */
    public static boolean a(String id) {
        return b(id) != null;
    }

    /**
     * The options that the page's image id carries as query parameters (such as maxWidth,
     * maxHeight, quality); empty for a plain path.
     */
    public static Map<String, String> e(String id) {
        Map<String, String> params = new HashMap<>();
        if (id == null || id.indexOf('?') < 0) {
            return params;
        }
        Uri uri = Uri.parse(id);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /** Builds a page's image id for a local file, with options as query parameters (read by e). */
    public static final class a {
        private final Uri.Builder builder;

        public a(File file) {
            builder = Uri.fromFile(file).buildUpon();
        }

        public a a(String name, String value) {
            builder.appendQueryParameter(name, value);
            return this;
        }

        public String a() {
            return builder.build().toString();
        }
    }
}
