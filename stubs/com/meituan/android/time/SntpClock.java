package com.meituan.android.time;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Stand-in for the maker's SNTP clock: init starts {@link ServerClock} and runs one sync on the
 * executor given; no time server can be reached here, so each sync ends untrusted with the
 * offset that ServerClock already has, and the listeners are told so. The time it tells is
 * ServerClock's.
 */
public final class SntpClock {
    private static final SntpClock INSTANCE = new SntpClock();

    private final List<TimeSyncListener> syncListeners = new CopyOnWriteArrayList<>();
    private final List<TrustedTimeListener> trustedListeners = new CopyOnWriteArrayList<>();
    private volatile boolean trusted;

    private SntpClock() {
    }

    public static SntpClock getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, final int timeoutMillis, Executor executor) {
        ServerClock.init(context);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                INSTANCE.sync(timeoutMillis);
            }
        });
    }

    public static long currentTimeMillis() {
        return ServerClock.currentTimeMillis();
    }

    public boolean isTrusted() {
        return trusted;
    }

    public void addSyncListener(TimeSyncListener listener) {
        syncListeners.add(listener);
    }

    public void addTrustedTimeListener(TrustedTimeListener listener) {
        trustedListeners.add(listener);
    }

    private void sync(int timeoutMillis) {
        trusted = false;
        SyncResult result = new SyncResult(false, ServerClock.getOffset(), 0, "no time server answered within " + timeoutMillis + " ms");
        for (TimeSyncListener listener : syncListeners) {
            listener.onSyncFinished(result);
        }
        for (TrustedTimeListener listener : trustedListeners) {
            listener.trustedTimeCallBack(trusted);
        }
    }
}
