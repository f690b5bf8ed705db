package com.sankuai.meituan.android.knb.util;

import java.io.File;

/**
 * Files of the web container.
 */
public final class KNBFileUtil {

    private KNBFileUtil() {
    }

    /** The file's size in bytes; 0 when there is no such file. */
    public static long fileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }
}
