package com.meituan.dio.easy;

import java.io.File;

/**
 * Stand-in for a Dio archive on disk. This build reads no Dio archive (see
 * {@link com.meituan.dio.Hashing}), so no file is taken for one.
 */
public class DioFile {
    private final File localFile;

    public DioFile(String path) {
        this.localFile = new File(path);
    }

    public static boolean isDioFile(String path) {
        return false;
    }

    public File getLocalFile() {
        return localFile;
    }
}
