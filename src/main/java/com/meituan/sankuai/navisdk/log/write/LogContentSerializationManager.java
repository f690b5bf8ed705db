/*
 * Runs one background loop that turns queued raw log entries into finished text lines. The loop
 * blocks on the pre queue, serializes any entity to JSON with Gson, and prefixes the text with the
 * entry's timestamp and a trailing CRLF. It then moves the entry onto the write queue. No entry is
 * formatted until start has been called; stop ends the loop by interrupting it, and start always
 * stops any previous loop first.
 */
package com.meituan.sankuai.navisdk.log.write;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.report.RaptorHelper;
import com.meituan.sankuai.navisdk.log.ILogManagerContext;
import com.meituan.sankuai.navisdk.log.common.LogThreadPoolManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;

/**
 * 日志文本序列化消费类
 * 日志缓存放在内存占用内存，进程终止数据丢失
 */
public class LogContentSerializationManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed-width prefix: a 4-digit year, two digits each for month, day, hour, minute and second,
     * then three for milliseconds, 17 characters in all.
     */
    private static final String TIME_STAMP_FORMAT = "yyyyMMddHHmmssSSS";

    @NotNull
    private Gson mGson;
    @NotNull
    private ILogManagerContext mLogManagerContext;
    @NotNull
    private LogThreadPoolManager mLogThreadPoolManager;
    @NotNull
    private LogContentManager mLogContentManager;
    /**
     * Handle of the running loop; it is null before start and after stop.
     */
    private Future<?> mFuture;

    public LogContentSerializationManager(@NotNull ILogManagerContext logManagerContext,
                                          @NotNull LogThreadPoolManager logThreadPoolManager,
                                          @NotNull LogContentManager logContentManager) {
        if (PatchProxy.isSupport(new Object[]{logManagerContext, logThreadPoolManager, logContentManager}, this, changeQuickRedirect, false, "731a5c718c5aa135870bad180188a565", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{logManagerContext, logThreadPoolManager, logContentManager}, this, changeQuickRedirect, false, "731a5c718c5aa135870bad180188a565");
            return;
        }
        mGson = new Gson();
        mLogManagerContext = logManagerContext;
        mLogThreadPoolManager = logThreadPoolManager;
        mLogContentManager = logContentManager;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f230c9f363ccd1e39d207cb24dafa924", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f230c9f363ccd1e39d207cb24dafa924");
            return;
        }
        // Cancels any earlier loop so that one manager never runs two consumers on the same
        // queues.
        stop();
        mFuture = mLogThreadPoolManager.getMemoryOperationThreadPool().submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ee97ddc5f5a2e977b689d924f706564", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ee97ddc5f5a2e977b689d924f706564");
                    return;
                }
                // 被中断或出错时退出循环
                try {
                    while (true) {
                        // take blocks while the queue is empty, so the loop idles without
                        // spinning; an interrupt from stop wakes it with InterruptedException.
                        LogContentManager.Content content = mLogContentManager.getPreLogs().take();
                        if (content == null) {
                            continue;
                        }
                        if (content.entity != null) {
                            // The entity takes precedence: when it is set, its JSON replaces any
                            // textContent. Clearing entity drops the reference before the entry
                            // waits in the write queue.
                            content.textContent = mGson.toJson(content.entity);
                            content.entity = null;
                        }
                        if (content.textContent != null) {
                            // A new SimpleDateFormat per entry means no formatter is shared
                            // between threads. For textContent "abc" the text is the 17-digit
                            // stamp, a space, "abc" and CRLF; textContent is then cleared so only
                            // text is kept.
                            content.text = new SimpleDateFormat(TIME_STAMP_FORMAT, Locale.getDefault()).format(new Date(content.timeStamp)) + " " + content.textContent + "\r\n";
                            content.textContent = null;
                        }
                        mLogContentManager.getLogs().put(content);
                    }
                } catch (InterruptedException e) {
                } catch (Throwable e) {
                    RaptorHelper.reportTryCatch("key_log_memory_thread", e);
                }
            }
        });
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "390760049e74026e40360d2ae45457bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "390760049e74026e40360d2ae45457bb");
            return;
        }
        if (mFuture != null) {
            // Passing true interrupts the running loop, which then exits through its
            // InterruptedException handler.
            mFuture.cancel(true);
            mFuture = null;
        }
    }
}
