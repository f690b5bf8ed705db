package com.meituan.dio.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Dio file helpers: recursive delete and listing. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes the file, or the directory with all it holds. */
    public static void delete(File file) {
        com.sankuai.common.utils.FileUtils.deleteDirectory(file.getPath());
    }

    /** Every plain file under the directory, at any depth. */
    public static File[] listAllFiles(File directory) {
        List<File> files = new ArrayList<>();
        collect(directory, files);
        return files.toArray(new File[0]);
    }

    private static void collect(File file, List<File> out) {
        File[] children = file.listFiles();
        if (children == null) {
            if (file.isFile()) {
                out.add(file);
            }
            return;
        }
        for (File child : children) {
            collect(child, out);
        }
    }
}
