package com.sankuai.waimai.alita.core.utils;

import java.io.File;

/**
 * Stand-in for the Alita runtime's file helpers: deleting a file or a directory with all it holds.
 */
public final class FileUtils2 {
    private FileUtils2() {
    }

    /** @return whether nothing is left at the path. */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
