package com.meituan.met.mercury.load.core;

import java.util.concurrent.locks.ReentrantLock;

/**
 * One turn at the loader's database: acquire() waits until no other thread of the process holds
 * a session, close() gives the turn back.
 */
public final class DbSession {
    private static final ReentrantLock LOCK = new ReentrantLock();
    private boolean closed;

    private DbSession() {
    }

    public static DbSession acquire() {
        LOCK.lock();
        return new DbSession();
    }

    public void close() {
        if (!closed) {
            closed = true;
            LOCK.unlock();
        }
    }
}
