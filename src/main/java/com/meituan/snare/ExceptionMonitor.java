package com.meituan.snare;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches for crashes of the process: init puts it in front of the thread's default uncaught
 * exception handler. A crash is handed to every listener (when the strategy, if one is set, allows
 * it) and then to the handler that was there before. The crash files that native crashes leave
 * (tombstones) are listed from the app's snare folder.
 */
public final class ExceptionMonitor {

    static final String TOMBSTONE_DIR = "snare/tombstones";

    private static final ExceptionMonitor INSTANCE = new ExceptionMonitor();

    private final List<ExceptionListener> listeners = new CopyOnWriteArrayList<>();
    private volatile ExceptionListener strategy;
    private volatile File tombstoneDir;
    private volatile PackagesPreparedTask config;
    private boolean installed;

    private ExceptionMonitor() {
    }

    public static ExceptionMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (context != null) {
            tombstoneDir = new File(context.getFilesDir(), TOMBSTONE_DIR);
            AppInfo.getInstance().init(context);
        }
        if (installed) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            onJavaCrash(throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
        installed = true;
    }

    public void addListener(ExceptionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** The listener that decides whether a crash is reported at all. */
    public void setStrategy(ExceptionListener reportStrategy) {
        this.strategy = reportStrategy;
    }

    public TombstoneRecord[] getTombstoneRecords() {
        File dir = tombstoneDir;
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return new TombstoneRecord[0];
        }
        TombstoneRecord[] records = new TombstoneRecord[files.length];
        for (int i = 0; i < files.length; i++) {
            records[i] = new TombstoneRecord(files[i]);
        }
        return records;
    }

    void setConfig(PackagesPreparedTask task) {
        this.config = task;
    }

    private void onJavaCrash(Throwable throwable) {
        PackagesPreparedTask current = config;
        if (current != null && !current.isJavaCrashEnabled()) {
            return;
        }
        String message = String.valueOf(throwable);
        ExceptionListener gate = strategy;
        if (gate != null && !gate.allowReport(message, true)) {
            return;
        }
        for (ExceptionListener listener : listeners) {
            listener.handleException(message, true, true);
        }
    }
}
