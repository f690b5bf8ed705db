/*
 * Scans a cache directory on a background thread, trims it by estimated size and by age, then
 * uploads what is left. start applies the configured size cap and age limit, then launches one
 * worker unless one is already running; the volatile stopped flag tracks this. The worker uploads
 * loose files at once and builds a CacheEntry for each non-empty subdirectory. It then deletes the
 * oldest entries toward the cap, deletes expired ones, and passes the rest to uploadEntry oldest
 * first. stop sets the flag, which the upload loops check between files, and cleanDirectory sets
 * the flag again when it finishes.
 */
package com.meituan.mss;

import android.text.TextUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.rtmp.base.XVoiceLog;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.config.RtmpConfig;
import com.meituan.rtmp.base.report.CaptureReporter;
import com.meituan.rtmp.base.report.KeyNodeStatistic;
import com.meituan.rtmp.base.report.KeyRouteReport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileCacheCleaner {
    private Thread cleanThread;
    private volatile boolean stopped = true;
    /**
     * Length of the first file in the first non-empty subdirectory, used as the size of every
     * file. Once above zero it is kept for later runs.
     */
    private long fileSize;

    //1G,缓存最大值 配置的内容如果是1，那么实际是1M
    private int maxCacheSize = 1024 * 1024 * 1024;
    //7天
    private int maxDays = 7;

    public FileCacheCleaner(){

    }

    /**
     * 启动清理线程，清理超过maxDays天的缓存并上传其余文件
     */
    public void start(final String dirPath) {
        // 初始化, 赋值
        RtmpConfig config = ConfigManager.getInstance().getConfig();
        // A null config or a non-positive value keeps the default. For example, fileCacheMaxSize
        // 500 gives 500 * 1024 * 1024 bytes; the product is int, so values of 2048 or more
        // overflow.
        if (config != null && config.fileCacheMaxSize > 0) {
            maxCacheSize = config.fileCacheMaxSize * 1024 * 1024;
        }
        if (config != null && config.fileTimeOutDays > 0) {
            maxDays = config.fileTimeOutDays;
        }


        // This runs before the running check, so a call made while a worker runs still updates and
        // reports the limits, with the running flag true.
        KeyRouteReport.getInstance().reportCacheConfig(maxCacheSize, maxDays, !stopped);
        // 清理线程已在运行
        if (!stopped) {
            return;
        }

        // Cleared before the thread exists so that a second start returns early; cleanDirectory
        // sets it back.
        stopped = false;
        // 进行文件缓存的清理操作
        cleanThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // An exception is only printed and stopped stays false, so later start calls
                    // return early.
                    cleanDirectory(dirPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cleanThread.setName("xv_file");
        cleanThread.start();
    }

    /**
     * The worker reads stopped only in its upload loops, so any scanning and deleting already
     * under way runs to the end first.
     */
    public synchronized void stop() {
        stopped = true;
        if (cleanThread != null) {
            cleanThread.interrupt();
            cleanThread = null;
        }
    }

    private void cleanDirectory(String dirPath) {
        File dirFile = new File(dirPath);

        List<CacheEntry> files = new ArrayList<>();
        // A missing path or a plain file ends the run and lets start launch again.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            stopped = true;
            return;
        }

        long total = 0;

        File[] listFiles = dirFile.listFiles();
        if (listFiles == null) {
            stopped = true;
            return;
        }

        for (File file : listFiles) {
            if (file.isDirectory()) {
                String label = "";
                String group = "";
                // Only the first two underscore parts are used: "a_b_c" gives group "a" and label
                // "b". A name without an underscore becomes the label if it has a dot, and the
                // group otherwise.
                if (file.getName().contains("_")) {
                    String[] strs = file.getName().split("_");
                    group = strs[0];
                    label = strs.length > 1 ? strs[1] : "";
                } else if (file.getName().contains(".")) {
                    label = file.getName();
                } else {
                    group = file.getName();
                }

                File[] cacheFiles = file.listFiles();
                if (cacheFiles == null) {
                    continue;
                }

                // 删除空目录
                if (cacheFiles.length <= 0) {
                    file.delete();
                    continue;
                }

                if (fileSize <= 0 && cacheFiles.length > 0) {
                    fileSize = cacheFiles[0].length();
                }

                CacheEntry entry = new CacheEntry();
                entry.label = label;
                entry.group = group;
                entry.fileCount = cacheFiles.length;
                // This is an estimate, not a sum of real lengths: with fileSize 1000 and 5 files,
                // totalSize is 5000.
                entry.totalSize = fileSize * entry.fileCount;
                // File.listFiles gives no order guarantee, so this is whichever file is listed
                // last.
                entry.lastModified = cacheFiles[cacheFiles.length - 1].lastModified();
                entry.path = file.getAbsolutePath();
                files.add(entry);

                total += entry.totalSize;
            } else {
                // Loose files are uploaded at once and never count toward total or the limits.
                CacheStatistics.logLooseFile(file.getName());
                //单独的文件直接上传
                MssCacheUploader.getInstance().uploadFromFile(file);
            }

        }

        Collections.sort(files, new Comparator<CacheEntry>() {
            @Override
            public int compare(CacheEntry o1, CacheEntry o2) {
                //升序 最老的放在前面
                if (o1.lastModified < o2.lastModified) {
                    return -1;
                } else if (o1.lastModified > o2.lastModified) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        boolean hasOverLimit = false;
        int deleteCount = 0;

        if (total > maxCacheSize) {
            hasOverLimit = true;
            // With 1 MB files, a 1200 MB total over a 1024 MB cap gives 176. If the excess is
            // under one file, the result is 0 and no size trimming happens.
            deleteCount = (int) ((total - maxCacheSize) / fileSize);
            CacheStatistics.logOverLimit(total, deleteCount);
            //缓存超大
            KeyRouteReport.getInstance().reportCacheOverflow(total);
            CaptureReporter.getInstance().reportDeleteCount(deleteCount);
        }

        int remainingDeleteCap = deleteCount;
        List<CacheEntry> tmpFiles = new ArrayList<>();

        int i = 0;
        if (hasOverLimit && remainingDeleteCap > 0) {
            for (i = 0; i < files.size(); i++) {
                CacheEntry cacheEntry = files.get(i);
                // Whole directories are removed while the cap stays positive; the directory that
                // takes it to zero or below is kept and trimmed by the count still left to delete.
                remainingDeleteCap -= cacheEntry.fileCount;
                if (remainingDeleteCap > 0) {
                    deleteCacheDir(new File(cacheEntry.path), cacheEntry.label);
                } else {
                    break;
                }
            }

            // After the break, remainingDeleteCap is zero or below, so this is the number of files
            // still owed. With a cap of 7 and directories of 4 then 5 files, the first is deleted
            // (7-4=3), then 3-5=-2 stops the loop, and count = -2+5 = 3.
            final int count = remainingDeleteCap + files.get(i).fileCount;

            File file = new File(files.get(i).path);
            deleteOldestFiles(file, count);


            // The trimmed directory stays in the list with its old fileCount, so it is still
            // age-checked and uploaded.
            for (; i < files.size(); i++) {
                tmpFiles.add(files.get(i));
            }
        } else {
            tmpFiles.addAll(files);
        }


        XVoiceLog.debug( "[file] filter file list:" + tmpFiles.size());
        List<CacheEntry> finalFiles = new ArrayList<>();
        // 从最近的时间点开始处理
        int size = tmpFiles.size();
        int deleteSize = 0;
        boolean deleteCache = false;
        for (int j = size - 1; j >= 0; j--) {
            CacheEntry cacheEntry = tmpFiles.get(j);
            // Every remaining directory adds to this, expired or not, so the reported count is the
            // files that survived the size step.
            deleteSize += cacheEntry.fileCount;
            //删除过期的
            if (isExpired(cacheEntry.lastModified)) {
                CacheStatistics.logExpired(cacheEntry.path, cacheEntry.lastModified);
                deleteCache = true;
                XVoiceLog.debug("[file] file delete dis with 7 day");
                deleteCacheDir(new File(cacheEntry.path), cacheEntry.label);
                CaptureReporter.getInstance().reportExpiredLabel(cacheEntry.label);
            } else {
                finalFiles.add(cacheEntry);
            }
        }

        if (deleteCache) {
            KeyRouteReport.getInstance().reportExpiredDeleted();
        }
        if (deleteSize > 0) {
            KeyRouteReport.getInstance().reportCacheFileCount(deleteSize);
            CacheStatistics.logFileCount(deleteSize);
        }
        // 上传
        for (int j = finalFiles.size() - 1; j >= 0; j--) {
            if (stopped) {
                return;
            }

            uploadEntry(finalFiles.get(j));
        }
        // 上传结束
        stopped = true;
    }

    /**
     * Deletes the children, then the directory itself. File.delete fails on a directory that is
     * not empty, so a nested subdirectory keeps it in place. Callers pass the entry's label here,
     * and the count recorded is the number of files listed, not deleted.
     */
    private void deleteCacheDir(final File file, final String group) {

        if (file == null || !file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                KeyNodeStatistic.getInstance().addFileTimeByCount(group, files.length);
                for (File file1 : files) {
                    file1.delete();
                }
            }
        }

        file.delete();
    }

    /**
     * 删除file目录下count个文件
     */
    private void deleteOldestFiles(File file, final int count) {
        if (file == null || !file.exists()) {
            return;
        }

        XVoiceLog.debug( "[init] 删除目录下指定文件数:" + count);

        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            // Deletes the first count entries in listing order, which File.listFiles does not sort
            // by age.
            for (int i = 0; i < count; i++) {
                listFiles[i].delete();
            }
        }

    }

    /**
     * Builds an MssFileBean for each file using the entry's label and group and hands it to
     * UploadManager. A null bean skips that file, and stop ends the loop between files.
     */
    private void uploadEntry(final CacheEntry entry) {
        if (entry == null || TextUtils.isEmpty(entry.path)) {
            return;
        }

        File file = new File(entry.path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File file1 : files) {
                    if (stopped) {
                        return;
                    }
                    MssFileBean bean = MssFileBean.create(entry.label, entry.group, file1.getAbsolutePath(), file1.getName());
                    if (bean != null) {
                        UploadManager.getInstance().upload(bean);
                    }
                }
            }
        }
    }

    /**
     * True only when time is at least maxDays in the past; 7 days is 604,800,000 ms. The 24L keeps
     * the product in long, and future times give a negative diff, so they never expire.
     */
    public boolean isExpired(long time) {
        long diff = ServerClock.currentTimeMillis() - time;
        if (diff > 0 && diff >= (maxDays * 24L * 60 * 60 * 1000)) {
            return true;
        } else {
            return false;
        }
    }
}
