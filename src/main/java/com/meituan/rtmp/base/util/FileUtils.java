/*
 * Null-tolerant file helpers: string paths that are null or empty are ignored, deletes and mkdirs
 * are retried, and close errors are printed instead of thrown.
 */
package com.meituan.rtmp.base.util;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;

public final class FileUtils {
    public static void deletePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteRecursive(new File(path));
    }

    public static void deleteRecursive(File f) {
        if (f == null || !f.exists()) {
            return;
        }
        // Only files are deleted; a directory, including f itself, has its contents removed but
        // stays in place.
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null && files.length > 0) {
                for (File son : files) {
                    deleteRecursive(son);
                }
            }
        } else {
            // delete runs before the bound check, so a failing file gets up to four attempts (i =
            // 0 to 3) with no pause between them.
            for (int i = 0; !f.delete() && i < 3; i++) {
            }
        }
    }

    public static void createDirs(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        createDir(new File(path));
    }

    public static void createDir(File dir) {
        if (null != dir && !dir.exists()) {
            // Same four-attempt retry as the delete above; mkdirs also creates missing parents.
            for (int i = 0; !dir.mkdirs() && i < 3; i++) {
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
