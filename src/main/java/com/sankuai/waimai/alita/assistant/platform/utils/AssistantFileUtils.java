package com.sankuai.waimai.alita.assistant.platform.utils;

import java.io.File;

/**
 * File helpers of the assistant's screens.
 */
public final class AssistantFileUtils {
    private AssistantFileUtils() {
    }

    /**
     * Deletes the file, or the directory with all that it holds.
     *
     * @return whether nothing is left at the path
     */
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
