/*
 * Builds and parses cache file names of the form sensor_start_end.txt, so DataCacheExecutor can
 * read each flushed file's time range from its name without opening the file.
 */
package qcs.safety.android.scene.detect.base.cache;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public class CacheFileNames {

    private static final String EXTENSION = ".txt";

    /**
     * Example: ("acc", 100, 200) gives "acc_100_200.txt". A sensor name containing '_' or '.'
     * builds a name that parseFileName later rejects.
     */
    public static String buildFileName(String sensorName, long startTime, long endTime) {
        return sensorName + "_" + startTime + "_" + endTime + EXTENSION;
    }

    @Nullable
    public static CacheFileInfo parseFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // Only the text before the first dot is used, and it must split on underscores into
        // exactly three parts: "gyro_1_2.txt" yields (gyro, 1, 2), while "my_gyro_1_2.txt" yields
        // null.
        String[] fileNames = fileName.split("\\.");
        if (fileNames == null || fileNames.length == 0) {
            return null;
        }
        String[] infos = fileNames[0].split("_");
        if (infos == null || infos.length != 3) {
            return null;
        }
        long startTime, endTime;
        try {
            startTime = Long.valueOf(infos[1]) + 0;
            endTime = Long.valueOf(infos[2]) + 0;
        } catch (NumberFormatException ignored) {
            return null;
        }
        return new CacheFileInfo(infos[0], startTime, endTime);
    }

    /**
     * Returns 0 for an unparsable name; deleteExpiredFiles treats 0 as unknown.
     */
    public static long getStartTime(String fileName) {
        CacheFileInfo info = parseFileName(fileName);
        return info == null ? 0 : info.startTime;
    }

    public static long getEndTime(String fileName) {
        CacheFileInfo info = parseFileName(fileName);
        return info == null ? 0 : info.endTime;
    }

    public static class CacheFileInfo {

        public String name;
        public long startTime, endTime;

        private CacheFileInfo(String name, long startTime, long endTime) {
            this.name = name;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }
}
