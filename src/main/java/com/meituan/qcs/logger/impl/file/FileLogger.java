/*
 * Appends formatted log lines to one file on a background HandlerThread. flush2 does the opening:
 * it closes any previous writer and thread, makes sure the file and its parent directory exist,
 * opens an appending PrintWriter and starts a new thread with its Handler. A file that has reached
 * maxSize is deleted and recreated first. log posts a Runnable to that Handler, which writes and
 * flushes one line only while the opened flag is set and a writer exists. close closes the writer,
 * drops pending posts and quits the thread. handler is assigned only in flush2, so flush2 must run
 * before log is called.
 */
package com.meituan.qcs.logger.impl.file;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.meituan.qcs.logger.Level;
import com.meituan.qcs.logger.LogFormatter;
import com.meituan.qcs.logger.LoggerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 写入文件
 *
 */
public class FileLogger implements LoggerAdapter {

    /**
     * Static redirect passed to every PatchProxy check in this class; the anonymous Runnable and
     * the Builder carry their own.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 一个文件大小限制.
     */
    private long maxSize;

    /**
     * Target file, deleted by open and checked or created by prepareFile before each reopen.
     */
    private File file;

    /**
     * Replaced on every flush2 and used from the handler thread through the static getWriter.
     */
    private PrintWriter writer;

    /**
     * Cleared by close and at the start of flush2, and set only once a new writer and handler
     * exist; posted Runnables skip writing while it is false.
     */
    private boolean opened;

    private LogFormatter formatter;

    /**
     * Bound to the looper of handlerThread; both are replaced together in flush2.
     */
    private Handler handler;

    private HandlerThread handlerThread;



    /**
     * Instances come only from Builder; the constructor just stores settings and does no file I/O.
     */
    private FileLogger(String path, long maxSize) {
        if (PatchProxy.isSupport(new Object[]{path, new Long(maxSize)}, this, patchRedirect, false, "0827e428d337a08bcd35cc671198ee33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path, new Long(maxSize)}, this, patchRedirect, false, "0827e428d337a08bcd35cc671198ee33");
            return;
        }

        this.maxSize = maxSize;
        // If Builder.setPath was never called, path is null here and the File constructor throws
        // NullPointerException.
        file = new File(path);

    }

    /**
     * Deletes the file outright, discarding earlier logs; the delete result is ignored, so a
     * missing file is not an error, and no writer is opened here.
     */
    @Override
    public void open() {
        // 清除以前的日志
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c1eaa6e10b86eaf948c586745707b7ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c1eaa6e10b86eaf948c586745707b7ef");
            return;
        }

        File file = this.file;
        if (file != null) {
            file.delete();
        }

    }

    @Override
    public void log(final String tag, final long timeMills, final Level level, final String message,
                    final Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, new Long(timeMills), level, message, throwable}, this, patchRedirect, false, "cf2785625166d0a45f379ef485956538", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, new Long(timeMills), level, message, throwable}, this, patchRedirect, false, "cf2785625166d0a45f379ef485956538");
            return;
        }

        // Formatting and file I/O run on the handler thread, so the caller never blocks on disk;
        // the parameters are final so the Runnable can capture them.
        handler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f490a83ccefa6dc2766469757b7110d5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f490a83ccefa6dc2766469757b7110d5");
                    return;
                }

                // Checked when the task runs, not when it is posted, so a task that runs after
                // close or during a reopen writes nothing.
                if (!isOpened(FileLogger.this) || getWriter(FileLogger.this) == null) {
                    return;
                }

                String m = message;

                // Without a formatter the raw message is written and the throwable is not written.
                if (getFormatter(FileLogger.this) != null) {
                    m = getFormatter(FileLogger.this).format(tag, timeMills, level, message, throwable);
                }

                getWriter(FileLogger.this).println(m);

                // PrintWriter built from a stream has no auto-flush, so each line is flushed at
                // once to reach the file even if close is never called.
                getWriter(FileLogger.this).flush();
            }
        });
    }

    /**
     * Synchronized with flush2 so a reopen and a close cannot interleave; it leaves the old
     * references in place for the next flush2 to replace.
     */
    @Override
    public synchronized void close() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "07af4e4b8e04827f0aca87595f37bc5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "07af4e4b8e04827f0aca87595f37bc5e");
            return;
        }

        if (writer != null) { writer.close(); }

        // A null token removes every pending callback and message, so lines queued but not yet
        // written are lost.
        if (handler != null) { handler.removeCallbacksAndMessages(null); }

        if (handlerThread != null) { handlerThread.quit(); }

        opened = false;
    }

    /**
     * Opens or reopens the output despite its name; if prepareFile throws, the old writer and
     * thread are already closed and opened stays false.
     */
    @Override
    public synchronized void flush2() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "82e65518ba746e4670112d75e2965485", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "82e65518ba746e4670112d75e2965485");
            return;
        }

        // Cleared first so isOpen reports false while the writer and thread are being replaced.
        opened = false;

        if (writer != null) { writer.close(); }

        if (handlerThread != null) { handlerThread.quit(); }

        // The size check runs before the stream opens. With maxSize 1048576, a file of exactly
        // 1048576 bytes is deleted and recreated empty. With the default maxSize 0, any existing
        // file is truncated this way.
        prepareFile();

        // Append mode keeps earlier lines of a file still under maxSize.
        FileOutputStream stream = new FileOutputStream(file, true);
        writer = new PrintWriter(stream);

        handlerThread = new HandlerThread("file-log");
        handlerThread.start();

        // HandlerThread.getLooper waits until the started thread has created its looper, so the
        // Handler is bound to a live looper.
        handler = new Handler(handlerThread.getLooper());

        opened = true;
    }

    /**
     * Ensures the parent directory exists and leaves the file present and under maxSize; throws
     * IOException when a directory or file cannot be created.
     */
    private void prepareFile() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c98e5ffcee1bc9c129e162b42a099618", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c98e5ffcee1bc9c129e162b42a099618");
            return;
        }

        boolean r = true;
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            r = parentFile.mkdirs();
        }

        // r is false only when mkdirs was attempted and failed.
        if (!r) {
            throw new IOException("parent file dictionary not exists");
        }

        if (file.exists()) {
            long length = file.length();
            if (length >= maxSize) {
                boolean b = file.delete();
                // When delete returns false, the existing file is kept and later opened for
                // appending as it is.
                if (b) {
                    createFile(file);
                }
            }
        } else {
            createFile(file);
        }

    }

    private void createFile(File file) throws IOException {
        if (PatchProxy.isSupport(new Object[]{file}, this, patchRedirect, false, "e6e6836ce6f68627b35b2201ae58259d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, patchRedirect, false, "e6e6836ce6f68627b35b2201ae58259d");
            return;
        }

        // createNewFile returns false when a file of that name already exists, and that case is
        // also reported as IOException.
        boolean created = file.createNewFile();
        if (!created) {
            throw new IOException("create file failed " + file.getName());
        }
    }

    /**
     * Does nothing; the size limit is applied only when flush2 runs prepareFile.
     */
    @Override
    public void rotate() {

    }

    @Override
    public boolean isOpen() {
        return opened;
    }

    @Override
    public void setFormatter(LogFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public LogFormatter getFormatter() {
        return formatter;
    }

    /**
     * build performs no checks, so path stays null unless setPath is called, and maxSize defaults
     * to 0.
     */
    public static class Builder {

        public static ChangeQuickRedirect patchRedirect;
        private String path;

        private long maxSize;

        public Builder setPath(String path) {
            if (PatchProxy.isSupport(new Object[]{path}, this, patchRedirect, false, "4eec06b6fd36042fd07e2ff8cb0c6d76", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{path}, this, patchRedirect, false, "4eec06b6fd36042fd07e2ff8cb0c6d76");
            }

            // TextUtils.isEmpty rejects both null and "".
            if (TextUtils.isEmpty(path)) {
                throw new IllegalArgumentException("file path must not be empty");
            }
            this.path = path;
            return this;
        }

        public Builder setMaxSize(long maxSize) {
            if (PatchProxy.isSupport(new Object[]{new Long(maxSize)}, this, patchRedirect, false, "3d2fac3d530885399d822bd14e089119", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Long(maxSize)}, this, patchRedirect, false, "3d2fac3d530885399d822bd14e089119");
            }

            this.maxSize = maxSize;
            return this;
        }

        public FileLogger build() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5cf8e0893c6e2b04870b3c5c41950a1d", 4611686018427387904L)) {
                return (FileLogger) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5cf8e0893c6e2b04870b3c5c41950a1d");
            }

            return new FileLogger(path, maxSize);
        }

    }


    /**
     * Static accessors through which the anonymous Runnable reads the instance fields; they read
     * without synchronization.
     */
    public static boolean isOpened(FileLogger fileLogger) {
        return fileLogger.opened;
    }

    public static PrintWriter getWriter(FileLogger fileLogger) {
        return fileLogger.writer;
    }

    public static LogFormatter getFormatter(FileLogger fileLogger) {
        return fileLogger.formatter;
    }

}
