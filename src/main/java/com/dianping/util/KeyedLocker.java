package com.dianping.util;

import java.util.concurrent.TimeUnit;

/**
 * lockInterruptibly and tryLock may block and can be interrupted. tryLock bounds its wait by j in timeUnit.
 */
public interface KeyedLocker<K> {
    void forceUnlock(K k);

    boolean isLocked(K k);

    void lockInterruptibly(K k) throws InterruptedException;

    boolean tryLock(K k, long j, TimeUnit timeUnit) throws InterruptedException;

    void unlock(K k);
}
