package com.meituan.qcs.diggers;

import java.io.File;
import java.util.List;

/**
 * The archived event files: listing, clearing and uploading them.
 */
interface ArchiveManager {
    /**
     * Deletes the share {@code ratio} (0..1) of the files from {@code startIndex} on, oldest first.
     */
    void clearFile(int startIndex, float ratio);

    /**
     * Uploads the files written between the two times, from {@code startingFile} (the archive
     * directory or one file in it) on.
     */
    void uploadNow(long startTime, long endTime, File startingFile);

    List<File> listFiles();
}
