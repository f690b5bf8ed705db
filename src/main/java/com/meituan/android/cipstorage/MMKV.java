package com.meituan.android.cipstorage;

import java.io.File;

/**
 * A key-value file of the CIPS storage, opened by its file: totalSize() is the room that the file
 * takes on disk (0 while it doesn't exist).
 */
public final class MMKV {
    private final File file;

    private MMKV(File file) {
        this.file = file;
    }

    public static MMKV forFile(File file) {
        return new MMKV(file);
    }

    public long totalSize() {
        return file != null && file.isFile() ? file.length() : 0L;
    }
}
