/*
 * Buffers sensor text lines in memory per sensor name and writes them as time-ranged files under
 * the app's files directory, then looks those files up and prunes them by time. write appends to a
 * CacheData entry in cacheMap. Once the entry's line count reaches flushThreshold, write hands a
 * snapshot to the background executor and starts a fresh buffer; flush does the same for whatever
 * is left and drops the entry. flushToFile reloads limits from HornConfigManager, trims a sensor
 * directory that has grown too large, and names each file through CacheFileNames. Because of that
 * naming, findFiles and deleteExpiredFiles work from file names alone.
 */
package qcs.safety.android.scene.detect.base.cache;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sankuai.android.jarvis.c_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import qcs.safety.android.scene.detect.base.HornConfigManager;
import qcs.safety.android.scene.detect.base.report.CarrierReporter;
import qcs.safety.android.scene.detect.base.report.EventLogger;
import qcs.safety.android.scene.detect.base.utils.DateUtil;
import qcs.safety.android.scene.detect.base.utils.FileUtils;

public class DataCacheExecutor {

    private static final String TAG = "[SSD]" + DataCacheExecutor.class.getSimpleName();

    private static final String DATA_DIR_NAME = "ssd_data_cache";

    /**
     * These four start from DataCacheConfig, but refreshConfig replaces them with
     * HornConfigManager values before every file write and every expiry sweep. As a result, the
     * configured maxCachedSize, expireDays and outFileSize are never the ones used, and
     * flushThreshold keeps its configured value only until the first refresh. They are volatile
     * because the executor thread writes them while callers of write read flushThreshold.
     */
    private volatile long maxCachedSize;
    private volatile int expireDays;
    private volatile int flushThreshold;
    private volatile int outFileSize;

    private final Context context;
    /**
     * Keyed by sensor name. Holds each sensor's current buffer; write puts the entry back after
     * every call and flush removes it.
     */
    private final ConcurrentHashMap<String, CacheData> cacheMap;
    private final ExecutorService executor;

    DataCacheExecutor(@NonNull Context context, @NonNull DataCacheConfig config) {
        cacheMap = new ConcurrentHashMap<>();
        // Obtained from c_2.a; file writes are submitted here so they run off the caller's thread.
        executor = c_2.a("SSD_DATA_CACHE", 5);

        maxCachedSize = config.getMaxCachedSize();
        expireDays = config.getExpireDays();
        flushThreshold = config.getFlushThreshold();
        outFileSize = config.getOutFileSize();

        this.context = context.getApplicationContext();
        // Creates the root cache directory up front; each sensor's subdirectory path comes from
        // getTypeDir.
        FileUtils.createFolder(getCacheDir());
    }

    /**
     * Example with the default threshold of 1200: the call that brings size to 1200 queues a
     * snapshot holding the buffered lines, and the live entry is reset to empty before it is put
     * back into the map.
     */
    void write(@NonNull String sensorName, @NonNull String data, long submitTime) {
        if (TextUtils.isEmpty(data)) {
            com.meituan.qcs.logger.c_2.b(TAG, "failed to write data: written data is empty.");
            return;
        }
        CacheData cacheData = cacheMap.get(sensorName);
        if (cacheData == null) {
            cacheData = new CacheData(data, submitTime);
        } else {
            cacheData.update(data, submitTime);
        }
        if (cacheData.size.get() >= flushThreshold) {
            // copy shares the StringBuffer, and reset then gives the live entry a new buffer
            // instead of clearing the old one. This is what keeps the queued snapshot's content
            // intact while new lines arrive.
            final CacheData snapshot = cacheData.copy();
            executor.submit(() -> {
                flushBuffer(sensorName, snapshot);
            });
            cacheData.reset();
        }
        cacheMap.put(sensorName, cacheData);
    }

    private void flushBuffer(String sensorName, CacheData cacheData) {
        flushToFile(sensorName, cacheData, false);
    }

    /**
     * Queues whatever is buffered for this sensor, even below the threshold, and removes the entry
     * so the next write starts a new buffer. The onRemove flag set by flushOnRemove makes the
     * write report duration and sampling instead of only caching the duration.
     */
    void flush(@NonNull String sensorName) {
        if (cacheMap == null || cacheMap.isEmpty()
                || !cacheMap.containsKey(sensorName)) {
            return;
        }
        CacheData cacheData = cacheMap.get(sensorName);
        if (cacheData != null) {
            final CacheData snapshot = cacheData.copy();
            executor.submit(() -> {
                flushOnRemove(sensorName, snapshot);
            });
        }
        cacheMap.remove(sensorName);
    }

    private void flushOnRemove(String sensorName, CacheData cacheData) {
        flushToFile(sensorName, cacheData, true);
    }

    /**
     * Returns the run of listed files that covers [startTimestamp, endTimestamp] together with the
     * covered milliseconds. Returns null when the arguments are not positive and increasing, when
     * nothing is cached, or when the range lies wholly before the first file or after the last
     * one.
     */
    @Nullable
    FoundFile findFiles(String sensorName, long startTimestamp, long endTimestamp) {
        com.meituan.qcs.logger.c_2.a(TAG, "wanna find files: type = " + sensorName
                + ", startTime = " + startTimestamp
                + ", endTime = " + endTimestamp);
        if (TextUtils.isEmpty(sensorName) || startTimestamp <= 0 || endTimestamp <= 0 || endTimestamp <= startTimestamp) {
            return null;
        }
        List<File> files = FileUtils.listSortedFiles(getTypeDir(sensorName));
        if (files != null && !files.isEmpty()) {
            final int size = files.size();
            File firstFile = files.get(0);
            CacheFileNames.CacheFileInfo firstInfo = CacheFileNames.parseFileName(firstFile.getName());
            if (firstInfo.startTime > endTimestamp) {
                return null;
            }
            // A range that only touches an edge file returns just that file, with a duration of 1
            // rather than a real overlap.
            if (firstInfo.startTime == endTimestamp) {
                com.meituan.qcs.logger.c_2.a(TAG, "found files: only one file, index = 0");
                return new FoundFile(sensorName, 1, Arrays.asList(firstFile));
            }
            File lastFile = files.get(size - 1);
            CacheFileNames.CacheFileInfo lastInfo = CacheFileNames.parseFileName(lastFile.getName());
            if (lastInfo.endTime < startTimestamp) {
                return null;
            }
            if (lastInfo.endTime == startTimestamp) {
                com.meituan.qcs.logger.c_2.a(TAG, "found files: only one file, index = " + (size - 1));
                return new FoundFile(sensorName, 1, Arrays.asList(lastFile));
            }
            // startIndex is the first parsable file that ends at or after the requested start;
            // startTime clamps counting so it begins no earlier than the request.
            int startIndex = -1;
            long startTime = 0;
            for (int i = 0; i < size; i++) {
                File file = files.get(i);
                if (file == null) {
                    continue;
                }
                CacheFileNames.CacheFileInfo info = CacheFileNames.parseFileName(file.getName());
                if (info != null && info.startTime > 0 && info.endTime > 0 && info.endTime >= startTimestamp) {
                    startIndex = i;
                    startTime = Math.max(startTimestamp, info.startTime);
                    break;
                }
            }
            if (startIndex == -1) {
                return null;
            }
            /* calculate found files' total duration */
            long foundDuration = 0;
            // Exclusive bound for subList. It stays equal to size if no file reaches endTimestamp,
            // so the run then extends to the last file.
            int endIndex = size;
            long lastTimestamp = 0;
            for (int i = startIndex; i < size; i++) {
                File file = files.get(i);
                if (file == null) {
                    continue;
                }
                CacheFileNames.CacheFileInfo info = CacheFileNames.parseFileName(file.getName());
                if (info == null || info.startTime <= 0 || info.endTime <= 0) {
                    continue;
                }
                // Overlap rule: a file that starts more than 1000 ms after the previous file ended
                // is counted from its own start, otherwise from the previous end, so overlapping
                // time is not counted twice. Example: files 1000_4000, 4500_8000 and 10000_15000
                // with a request of 2000..12000 give 2000 + 4000 + 2000 = 8000 and all three
                // files.
                if (info.endTime >= endTimestamp) {
                    if (info.startTime <= endTimestamp) {
                        endIndex = i + 1;
                        long time = i == startIndex
                                ? startTime
                                : (info.startTime - lastTimestamp > 1000
                                ? info.startTime
                                : lastTimestamp);
                        foundDuration += endTimestamp - time;
                    } else {
                        // A file that starts after endTimestamp is left out, and nothing is added
                        // for it.
                        endIndex = i;
                    }
                    break;
                } else {
                    if (i == startIndex) {
                        foundDuration += (info.endTime - startTime);
                    } else {
                        if (info.startTime - lastTimestamp > 1000) {
                            foundDuration += (info.endTime - info.startTime);
                        } else {
                            foundDuration += (info.endTime - lastTimestamp);
                        }
                    }
                    lastTimestamp = info.endTime;
                }
            }
            com.meituan.qcs.logger.c_2.a(TAG, "found files: startPos = " + startIndex + ", endPos = " + endIndex
                    + ", duration = " + foundDuration);
            return new FoundFile(sensorName, foundDuration, files.subList(startIndex, endIndex));
        }
        return null;
    }

    /**
     * Runs on the caller's thread, unlike flushes.
     */
    void deleteExpiredFiles() {
        refreshConfig();
        /*
         * 1. delete expired files
         */
        final long expiredTimestamp = DateUtil.daysAgoMillis(expireDays);
        File file = new File(getCacheDir());
        File[] typeDirList = file.listFiles();
        if (typeDirList == null || typeDirList.length == 0) {
            return;
        }
        for (File typeDir : typeDirList) {
            if (typeDir == null) {
                continue;
            }
            if (typeDir.isFile()) {
                FileUtils.deletePaths(new String[]{typeDir.getAbsolutePath()});
            }
            List<File> files = FileUtils.listSortedFiles(typeDir.getAbsolutePath());
            if (files == null || files.isEmpty()) {
                continue;
            }
            /* find delete position  */
            int deletePos = -1;
            // The scan stops at the first file that ends after the cut-off, so deletePos ends as
            // the index of the last file before it. A name that cannot be parsed has end time 0
            // and is grouped with the expired files. Example: end times before, before, after the
            // cut-off give deletePos 1, which is raised to the exclusive bound 2, so files 0 and 1
            // form the list passed on.
            for (File f : files) {
                long endTime = CacheFileNames.getEndTime(f.getName());
                if (endTime != 0 && endTime - expiredTimestamp > 0) {
                    break;
                }
                deletePos = files.indexOf(f);
            }
            if (deletePos >= 0) {
                if (deletePos < files.size()) {
                    deletePos++;
                }
                FileUtils.deleteFilesExcept(files.subList(0, deletePos));
                /* carrier report, delete by timeout */
                CarrierReporter.reportSensor("sensorData_delete", null, deletePos, "timeOut", typeDir.getName(), null, null);
            }
            com.meituan.qcs.logger.c_2.b(TAG, expireDays + " day's timestamp = " + expiredTimestamp
                    + ", to be deleted file list index = " + deletePos
                    + ", path = " + typeDir.getAbsolutePath());
        }
    }

    /**
     * A directory inside the app's internal files directory (getFilesDir), not on external
     * storage.
     */
    String getCacheDir() {
        return context.getFilesDir().getAbsolutePath() + File.separator + DATA_DIR_NAME;
    }

    /**
     * Byte counts converted to float, in the order total, usable, free. With no data directory all
     * three are 0, so the array always has three entries, which the error message in flushToFile
     * indexes.
     */
    @NonNull
    float[] getDiskSpace() {
        float[] result;
        File dataDir = Environment.getDataDirectory();
        if (dataDir == null) {
            result = new float[3];
        } else {
            result = new float[]{dataDir.getTotalSpace(), dataDir.getUsableSpace(), dataDir.getFreeSpace()};
        }
        return result;
    }

    /**
     * Runs on the executor thread. It writes the whole buffer as UTF-8 to a file named after the
     * buffer's first and last timestamps; an empty buffer is skipped after the limits have been
     * reloaded.
     */
    private void flushToFile(@NonNull String sensorName, @Nullable CacheData cacheData, boolean onRemove) {
        // pre-check
        refreshConfig();
        if (cacheData == null || cacheData.content == null
                || TextUtils.isEmpty(cacheData.content.toString())) {
            com.meituan.qcs.logger.c_2.a(TAG, "failed to flush(): preCheck is not passed.");
            return;
        }
        /*
         * 1. check file size, if out of limit,
         * then delete oldest files.
         */
        long fileSize = FileUtils.countFiles(getTypeDir(sensorName));
        com.meituan.qcs.logger.c_2.b(TAG, "======" + sensorName + "'s File size = " + fileSize + "======");
        // The directory is trimmed before the new file is created, so the new file is never among
        // those passed to deleteOldestFiles.
        if (fileSize >= maxCachedSize) {
            deleteOldestFiles(sensorName);
        }
        /*
         * 2. create a new file
         */
        long startTime = cacheData.startTime, endTime = cacheData.endTime;
        final String fileName = getTypeDir(sensorName) + File.separator
                + CacheFileNames.buildFileName(sensorName, startTime, endTime);
        File newFile = FileUtils.createFile(fileName);
        com.meituan.qcs.logger.c_2.b(TAG, "flush file's path = " + fileName);
        if (newFile == null) {
            com.meituan.qcs.logger.c_2.e(TAG, "failed to flush(): failed to new file: " + fileName);
            return;
        }
        /*
         * 3. output to file
         */
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(newFile);
            byte[] content = cacheData.content.toString().getBytes(StandardCharsets.UTF_8);
            stream.write(content, 0, content.length);
            /* 4. flush end, carrier report */
            reportFlushStats(sensorName, cacheData.size.get(), cacheData.duration.get(), onRemove);
        } catch (Exception e) {
            // On any failure the partly written file is passed to FileUtils.deletePaths, and the
            // disk space figures are attached to the event so that a full disk shows up in the
            // report.
            FileUtils.deletePaths(new String[]{fileName});
            /* report error on file writing */
            float[] space = getDiskSpace();
            EventLogger.logEvent("ssd_file_write_error", e.getMessage(),
                    "filePath: "+ fileName + ", total space: "+ space[0] + ", usable space: "+ space[1]
                            + ", free space: "+ space[2]);
            com.meituan.qcs.logger.c_2.a(TAG, "failed to flush(): " + e.getMessage());
        } finally {
            // Closing in finally means the stream is closed whether or not the write threw.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void deleteOldestFiles(@NonNull String sensorName) {
        com.meituan.qcs.logger.c_2.b(TAG, "======" + sensorName + ": deleteOldestFiles======");
        List<File> files = FileUtils.listSortedFiles(getTypeDir(sensorName));
        if (files == null || files.isEmpty()) {
            return;
        }
        // Takes the first min(count, outFileSize) listed files; for example, 3 files with
        // outFileSize 10 gives all 3.
        int outPos = Math.min(files.size(), outFileSize);
        FileUtils.deleteFilesExcept(files.subList(0, outPos));
        /* carrier report, delete by out of file limit */
        CarrierReporter.reportSensor("sensorData_delete", null, outPos, "outOffLimit", sensorName, null, null);
    }

    private String getTypeDir(@NonNull String sensorName) {
        return getCacheDir() + File.separator + sensorName;
    }

    private void refreshConfig() {
        HornConfigManager.Data.Storage storage = HornConfigManager.getConfig().storage;
        maxCachedSize = storage.maxFileSize;
        flushThreshold = storage.flushThreshold;
        expireDays = storage.expiredDays;
        outFileSize = storage.outFileSize;
    }

    /**
     * Sampling is the average number of milliseconds per line; for example, a duration of 400 over
     * 3 lines gives about 133.3. size is at least 1 here, because a buffer with content has had at
     * least one counted update.
     */
    private void reportFlushStats(@NonNull String sensorName, int size, long duration, boolean onRemove) {
        if (onRemove) {
            CarrierReporter.reportSensorDuration(sensorName, duration);
            CarrierReporter.reportSensorSampling(sensorName, (float) duration / size);
        } else {
            CarrierReporter.cacheSensorDuration(sensorName, duration);
        }
    }

    @Keep
    private static class CacheData {

        private final AtomicInteger size;
        private final AtomicLong duration;
        private volatile long startTime, endTime;
        private StringBuffer content;

        private CacheData() {
            size = new AtomicInteger(0);
            duration = new AtomicLong(0);
            startTime = 0;
            endTime = 0;
            content = new StringBuffer();
        }

        private CacheData(@Nullable String data, long time) {
            this();
            update(data, time);
        }

        /**
         * Copies the counters and timestamps but shares the content buffer itself, which is why
         * reset must replace that buffer rather than clear it.
         */
        private CacheData copy() {
            CacheData result = new CacheData();
            result.size.set(this.size.get());
            result.duration.set(this.duration.get());
            result.startTime = this.startTime;
            result.endTime = this.endTime;
            result.content = this.content;
            return result;
        }

        /**
         * Example: times 5000, 5200 and 5400 give a duration of 400 and an endTime of 5400. A next
         * time of 7000 leaves the duration at 400, since gaps of 1000 ms or more are not added,
         * but the line is still appended. A time at or before endTime returns early, so that line
         * is dropped after size has already been incremented. On the first call endTime is 0, so
         * the whole timestamp counts as the gap.
         */
        private void update(@Nullable String data, long time) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            /* increase size */
            size.incrementAndGet();
            /* update start timestamp */
            if (startTime == 0) {
                startTime = time;
            }
            /* update end timestamp and duration */
            long duration_ = time - endTime;
            if (duration_ <= 0) {
                return;
            } else if (duration_ < 1000) { /* not drop it */
                duration.addAndGet(duration_);
            }
            endTime = time;
            /* make up content */
            content.append(data);
            content.append("\n");
        }

        private void reset() {
            size.set(0);
            duration.set(0);
            startTime = 0;
            endTime = 0;
            content = new StringBuffer();
        }
    }

    /**
     * Result of findFiles; in the main case the list is a subList view of the sorted listing.
     */
    @Keep
    public static class FoundFile {

        private String sensorName;
        private long foundDuration;
        private List<File> foundList;

        public FoundFile(@NonNull String sensorName, long foundDuration, @NonNull List<File> fileList) {
            this.sensorName = sensorName;
            this.foundDuration = foundDuration;
            this.foundList = fileList;
        }

        public String getSensorName() {
            return sensorName;
        }

        public long getFoundDuration() {
            return foundDuration;
        }

        public List<File> getFoundList() {
            return foundList;
        }
    }
}
