/*
 * Writes formatted log lines to disk on the heavy-operation pool. writeAsync schedules
 * writeInternal, which drains the write queue, asks LogFileManager for the file matching each
 * entry's upload type and timestamp, marks that file as being written and appends the entry's
 * text. After the drain it triggers the throttled size cleanup. write opens, appends to and closes
 * the file once per entry, so no file handle is held between entries.
 */
package com.meituan.sankuai.navisdk.log.write;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.report.RaptorHelper;
import com.meituan.sankuai.navisdk.log.ILogManagerContext;
import com.meituan.sankuai.navisdk.log.common.LogFileManager;
import com.meituan.sankuai.navisdk.log.common.LogThreadPoolManager;
import com.meituan.sankuai.navisdk.record.util.RecordFileUtil;
import com.meituan.sankuai.navisdk.utils.CloseUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * 日志文件写入类
 */
public class LogWriter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NotNull
    private ILogManagerContext mLogManagerContext;
    @NotNull
    private LogFileManager mLogFileManager;
    @NotNull
    private LogLocalStorageManager mLogLocalStorageManager;
    @NotNull
    private LogContentManager mLogContentManager;
    @NotNull
    private LogThreadPoolManager mLogThreadPoolManager;

    public LogWriter(@NotNull ILogManagerContext logManagerContext,
                     @NotNull LogFileManager logFileManager,
                     @NotNull LogLocalStorageManager logLocalStorageManager,
                     @NotNull LogContentManager logContentManager,
                     @NotNull LogThreadPoolManager logThreadPoolManager) {
        if (PatchProxy.isSupport(new Object[]{logManagerContext, logFileManager, logLocalStorageManager, logContentManager, logThreadPoolManager}, this, changeQuickRedirect, false, "c30efb10b9f6b666635ce6933b4bf8a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{logManagerContext, logFileManager, logLocalStorageManager, logContentManager, logThreadPoolManager}, this, changeQuickRedirect, false, "c30efb10b9f6b666635ce6933b4bf8a4");
            return;
        }
        this.mLogManagerContext = logManagerContext;
        this.mLogFileManager = logFileManager;
        this.mLogLocalStorageManager = logLocalStorageManager;
        this.mLogContentManager = logContentManager;
        this.mLogThreadPoolManager = logThreadPoolManager;
    }

    /**
     * 外部调用，异步写入本地文件
     */
    public void writeAsync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3eaa62ee2cf73d0ba01361affb2413ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3eaa62ee2cf73d0ba01361affb2413ff");
            return;
        }
        // Runs on the heavy pool so file I/O stays off the caller's thread. Each call schedules a
        // separate pass, and any Throwable is reported instead of escaping into the pool.
        mLogThreadPoolManager.getHeavyOperationThreadPool().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2a0c71b9086df86d41db524f4b106fc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2a0c71b9086df86d41db524f4b106fc");
                    return;
                }
                try {
                    writeInternal();
                } catch (Throwable e) {
                    RaptorHelper.reportTryCatch("key_log_heavy_thread_write", e);
                }
            }
        });
    }

    /**
     * 内部调用写本地文件
     */
    private void writeInternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9d9db89aadf635353be540969cc1ba4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9d9db89aadf635353be540969cc1ba4");
            return;
        }
        // An empty queue returns at once, which also skips the size cleanup.
        LogContentManager.Content content = mLogContentManager.getLogs().poll();
        if (content == null) {
            return;
        }
        // Drains until poll returns null, so entries the formatting loop adds during the pass are
        // written in the same pass.
        while (content != null) {
            File file = mLogFileManager.getCurrentFile(content.uploadType, content.timeStamp);
            // The file is marked as being written before the text check, so this also happens for
            // entries that have no text.
            mLogFileManager.setIsWriting(content.uploadType, file);
            // Entries with null or empty text, such as one that had neither an entity nor a
            // string, are skipped.
            if (!TextUtils.isEmpty(content.text)) {
                write(file, content.text);
            }
            content = mLogContentManager.getLogs().poll();
        }
        // Runs once per non-empty pass, after all writes; clearSize itself limits cleanup to once
        // per ten minutes.
        mLogLocalStorageManager.clearSize();
    }

    public void write(File file, String log) {
        if (PatchProxy.isSupport(new Object[]{file, log}, this, changeQuickRedirect, false, "714e424401f126e61d7a863f1df00d08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{file, log}, this, changeQuickRedirect, false, "714e424401f126e61d7a863f1df00d08");
            return;
        }
        FileWriter writer = null;
        try {
            // A missing file is first prepared with checkAndResetFile and then opened fresh. An
            // existing file is opened in append mode, so each call adds to its end.
            if (!file.exists()) {
                RecordFileUtil.checkAndResetFile(file);
                writer = new FileWriter(file);
            } else {
                writer = new FileWriter(file, true);
            }
            writer.write(log);
            writer.flush();
            writer.close();
        } catch (IOException e) {
        } finally {
            // The finally close also covers the exception paths. An IOException is swallowed, so
            // that line is not written and no error is reported.
            CloseUtil.close(writer);
        }
    }
}
