package com.meituan.snare;

import java.io.File;

/**
 * One crash file that a native crash left behind.
 */
public final class TombstoneRecord {

    private final File file;

    TombstoneRecord(File file) {
        this.file = file;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public boolean delete() {
        return file.delete();
    }
}
