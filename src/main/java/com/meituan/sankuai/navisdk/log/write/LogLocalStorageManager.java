/*
 * Keeps the log directory within the size limit from cloud config by deleting the oldest files
 * first. clearSize is the throttled entry point, called by LogWriter after a write pass, and it
 * cleans at most once per ten minutes. clearOldFileBySize does the work: it measures the directory
 * and sorts the files newest first by creation time. It then deletes from the oldest end until the
 * excess is used up.
 */
package com.meituan.sankuai.navisdk.log.write;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.log.ILogManagerContext;
import com.meituan.sankuai.navisdk.log.common.LogCloudConfigManager;
import com.meituan.sankuai.navisdk.log.common.LogFileManager;
import com.meituan.sankuai.navisdk.log.utils.FileUtil;
import com.meituan.sankuai.navisdk.record.util.FileSizeUtil;
import com.meituan.sankuai.navisdk.record.util.RecordFileUtil;
import com.meituan.sankuai.navisdk.utils.ListUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 日志文件本地存储管理类
 */
public class LogLocalStorageManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 10 * 60 * 1000 = 600000 ms between cleanups.
     */
    public static final int TIME_THRESHOLD_MILLIS = 10 * 60 * 1000;

    /**
     * Time of the last cleanup; -1 means none yet, so the first clearSize call always cleans.
     */
    private long mLastClearTime;
    @NotNull
    private ILogManagerContext mLogManagerContext;
    @NotNull
    private LogFileManager mLogFileManager;
    @NotNull
    public LogCloudConfigManager mLogCloudConfigManager;

    public LogLocalStorageManager(@NotNull ILogManagerContext logManagerContext,
                                  @NotNull LogFileManager logFileManager,
                                  @NotNull LogCloudConfigManager logCloudConfigManager) {
        if (PatchProxy.isSupport(new Object[]{logManagerContext, logFileManager, logCloudConfigManager}, this, changeQuickRedirect, false, "387bb595d2b814bcb065030bbfd5575c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{logManagerContext, logFileManager, logCloudConfigManager}, this, changeQuickRedirect, false, "387bb595d2b814bcb065030bbfd5575c");
            return;
        }
        mLastClearTime = -1;
        mLogManagerContext = logManagerContext;
        mLogFileManager = logFileManager;
        mLogCloudConfigManager = logCloudConfigManager;
    }

    public void clearSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "44a63db4d124032b7c0d213a80dcc81e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "44a63db4d124032b7c0d213a80dcc81e");
            return;
        }
        long now = System.currentTimeMillis();
        // The comparison is strict, so a call exactly 600000 ms after the last cleanup is still
        // skipped. mLastClearTime is updated only when a cleanup runs, so skipped calls do not
        // push the window back.
        if (mLastClearTime < 0 || now - mLastClearTime > TIME_THRESHOLD_MILLIS) {
            clearOldFileBySize(mLogFileManager.getLogBaseDir());
            mLastClearTime = now;
        }
    }

    /**
     * 根据文件大小清理
     */
    public void clearOldFileBySize(String dirPath) {
        if (PatchProxy.isSupport(new Object[]{dirPath}, this, changeQuickRedirect, false, "5721c61948a6720f975ed1f71a9c1235", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dirPath}, this, changeQuickRedirect, false, "5721c61948a6720f975ed1f71a9c1235");
            return;
        }
        // The total and the limit must be in the same unit for the subtraction to make sense; the
        // difference is the excess to remove.
        double logStorageTotal = FileSizeUtil.getFileOrFilesSize(dirPath, 3); // 当前文件总大小
        double logStorageLimit = mLogCloudConfigManager.getLogConfig().getLogSizeLimit(); // 最大清理阈值
        // Example: a total of 120 and a limit of 100 give an excess of 20. A total of 90 gives -10
        // and returns without touching files. An excess of exactly 0 still goes on to delete.
        logStorageTotal = logStorageTotal - logStorageLimit;
        if (logStorageTotal < 0) {
            return;
        }
        List<File> files = FileUtil.getDirFiles(new File(mLogFileManager.getLogBaseDir()));
        // Newest first: a later creation time sorts earlier. Files with equal times keep their
        // relative order, because Collections.sort is stable.
        Collections.sort(files, new Comparator<File>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(File file, File file1) {
                if (PatchProxy.isSupport(new Object[]{file, file1}, this, changeQuickRedirect, false, "3520f40fc3ab86a9069ced42e0dd2f41", 5188146770730811392L)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[]{file, file1}, this, changeQuickRedirect, false, "3520f40fc3ab86a9069ced42e0dd2f41");
                }
                long time1 = FileUtil.getCreationTime(file);
                long time2 = FileUtil.getCreationTime(file1);
                if (time1 == time2) {
                    return 0;
                }
                return (time1 > time2) ? -1 : 1;
            }
        });
        // Walks from the end of the list, the oldest file, toward newer ones while the excess is
        // not negative. With an excess of 20 and oldest files of 15 and 10, the first deletion
        // leaves 5, the second leaves -5, and the loop stops. When files are present, at least one
        // is deleted.
        for (int i = ListUtils.getCount(files) - 1; i >= 0 && !(logStorageTotal < 0); --i) {
            File file = ListUtils.getItem(files, i);
            // The size is read before deletion. If deleteFile fails, the excess stays the same and
            // the loop moves on to the next newer file.
            double oldFileSize = FileSizeUtil.getFileOrFilesSize(file.getAbsolutePath(), 3);
            if (RecordFileUtil.deleteFile(file)) {
                logStorageTotal = logStorageTotal - oldFileSize;
            }
        }
    }
}
