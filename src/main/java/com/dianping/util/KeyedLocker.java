package com.dianping.util;

import java.util.concurrent.TimeUnit;

/**
 * lock2 and tryLock2 may block and can be interrupted. tryLock2 bounds its wait by j in timeUnit.
 */
public interface KeyedLocker<K> {
    void forceUnlock(K k);

    boolean isLocked(K k);

    void lock2(K k) throws InterruptedException;

    boolean tryLock2(K k, long j, TimeUnit timeUnit) throws InterruptedException;

    void unlock(K k);
}
