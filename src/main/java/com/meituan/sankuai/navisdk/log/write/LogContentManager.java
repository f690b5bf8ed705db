/*
 * Holds the two unbounded queues that carry log entries through the write path: each
 * addContentAsync overload wraps either a structured entity or a raw string, adds its upload type
 * and the enqueue time, and puts it on the pre queue. The serialization loop takes entries from
 * that queue, fills in the formatted text and moves them to the second queue, and LogWriter drains
 * the second queue to disk. Both queues are handed out by reference through the getters, so every
 * producer and consumer works on the same instances.
 */
package com.meituan.sankuai.navisdk.log.write;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticEntity;
import com.meituan.sankuai.navisdk.log.ILogManagerContext;

import java.util.concurrent.LinkedBlockingQueue;

import org.jetbrains.annotations.NotNull;

/**
 * 日志内容封装管理类
 * 该类负责日志文本缓存、队列管理
 */
public class LogContentManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Entries waiting to be formatted; each holds an entity or a textContent, and its text is
     * still null.
     */
    @NotNull
    private LinkedBlockingQueue<Content> mPreLogs;
    /**
     * Formatted entries ready to be written to disk; only the serialization loop adds to this
     * queue.
     */
    @NotNull
    private LinkedBlockingQueue<Content> mLogs;
    @NotNull
    private ILogManagerContext mLogManagerContext;

    public LogContentManager(@NotNull ILogManagerContext logManagerContext) {
        if (PatchProxy.isSupport(new Object[]{logManagerContext}, this, changeQuickRedirect, false, "becfe889dd52bab6addaa3bc45aed110", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{logManagerContext}, this, changeQuickRedirect, false, "becfe889dd52bab6addaa3bc45aed110");
            return;
        }
        mPreLogs = new LinkedBlockingQueue<>();
        mLogs = new LinkedBlockingQueue<>();
        mLogManagerContext = logManagerContext;
    }

    /**
     * 外部调用，添加日志封装类
     */
    public synchronized void addContentAsync(StatisticEntity entity, int uploadType) {
        // The timestamp is taken at enqueue time, not write time, so the line prefix and the file
        // choice reflect when the caller logged. synchronized serializes callers of both overloads
        // on this manager.
        if (PatchProxy.isSupport(new Object[]{entity, new Integer(uploadType)}, this, changeQuickRedirect, false, "ba2ee026210430e646d0d4fc0898183f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{entity, new Integer(uploadType)}, this, changeQuickRedirect, false, "ba2ee026210430e646d0d4fc0898183f");
            return;
        }
        long timeStamp = System.currentTimeMillis();
        Content content = new Content();
        content.entity = entity;
        content.uploadType = uploadType;
        content.timeStamp = timeStamp;
        // The queues are unbounded, so put never waits for space; on an InterruptedException the
        // entry is still queued and the interrupt status is kept.
        try {
            mPreLogs.put(content);
        } catch (InterruptedException e) {
            mPreLogs.offer(content);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 外部调用，添加日志封装类
     */
    public synchronized void addContentAsync(String logs, int uploadType) {
        // Stores the string as textContent, so the serialization loop skips the JSON step and only
        // adds the timestamp prefix.
        if (PatchProxy.isSupport(new Object[]{logs, new Integer(uploadType)}, this, changeQuickRedirect, false, "9705ef314b2339f2a988b9a8ac230755", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{logs, new Integer(uploadType)}, this, changeQuickRedirect, false, "9705ef314b2339f2a988b9a8ac230755");
            return;
        }
        long timeStamp = System.currentTimeMillis();
        Content content = new Content();
        content.textContent = logs;
        content.uploadType = uploadType;
        content.timeStamp = timeStamp;
        try {
            mPreLogs.put(content);
        } catch (InterruptedException e) {
            mPreLogs.offer(content);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Non-static inner class, so each entry keeps a reference to its manager. uploadType and
     * timeStamp are passed to getCurrentFile to pick the target file. text stays null until
     * formatting, so an entry given neither entity nor string reaches the writer without text and
     * is skipped there.
     */
    public class Content {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int uploadType;
        public StatisticEntity entity;
        public String textContent;
        public long timeStamp;
        public String text;
    }

    @NotNull
    public LinkedBlockingQueue<Content> getPreLogs() {
        return mPreLogs;
    }

    @NotNull
    public LinkedBlockingQueue<Content> getLogs() {
        return mLogs;
    }
}
