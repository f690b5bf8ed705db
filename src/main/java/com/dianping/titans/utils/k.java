package com.dianping.titans.utils;

import android.net.Uri;

import java.io.File;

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
}
