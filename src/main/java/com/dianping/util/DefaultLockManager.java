/*
 * Hands out one ReentrantLock per key, so that callers working on the same key run one at a time
 * while different keys proceed independently. Each key maps to a LockEntry whose count tracks
 * callers that have gone through acquireEntry and not yet through detachEntry. The entry leaves
 * the map when that count returns to zero. The lock methods count the caller in first and then
 * block or try on the entry's lock, and the try and interruptible variants take the count back if
 * they fail or are interrupted. Map and count changes happen while synchronized on lockEntries,
 * and methods that check PatchProxy.isSupport hand the call to PatchProxy.accessDispatch instead
 * of running their body when it reports true.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class DefaultLockManager<K> implements KeyedLocker<K> {
	public static ChangeQuickRedirect redirect;
    /**
     * Spare entries that acquireEntry polls, under the lockEntries monitor, before creating a new
     * one; reuseCount reports its size.
     */
    private LinkedList<LockEntry> freeEntries;
    /**
     * Entries for keys with at least one caller counted in; this map is also the monitor guarding
     * entry counts.
     */
    private HashMap<K, LockEntry> lockEntries;

    /**
     * Pairs a lock with its user count; all callers of one key share the same entry while it stays
     * in lockEntries.
     */
    private static class LockEntry {
    	public static ChangeQuickRedirect redirect;
        public ReentrantLock lock = new ReentrantLock();
        // number of callers currently using this entry's lock
        public int count = 0;
    }

    /**
     * Uses an initial map capacity of 16.
     */
    public DefaultLockManager() {
        this(16);
    	if (PatchProxy.isSupport(new Object[0], this, redirect, false, "a038b786984fd96991d57d58cfbc8d04", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[0], this, redirect, false, "a038b786984fd96991d57d58cfbc8d04");
    		return;
		}
    }

    public DefaultLockManager(int capacity) {
    	if (PatchProxy.isSupport(new Object[]{capacity}, this, redirect, false, "03dcaf62079e9b48793bf7ac293816e5", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{capacity}, this, redirect, false, "03dcaf62079e9b48793bf7ac293816e5");
    		return;
		}
        this.freeEntries = new LinkedList<DefaultLockManager.LockEntry>();
        this.lockEntries = new HashMap<K, LockEntry>(capacity);
    }
    
    /**
     * Counts the caller in for key and returns the lock to use, taking the mapped entry, else a
     * pooled one, else a new one. For example, when two threads call lock("a"), the first creates
     * the entry with count 1 and the second finds it and raises count to 2 before blocking on the
     * same lock.
     */
    private ReentrantLock acquireEntry(K key) {
    	if (PatchProxy.isSupport(new Object[]{key}, this, redirect, false, "f19d59159170b4f55f88d3c8c2367418", 4611686018427387904L)) {
    		return (ReentrantLock) PatchProxy.accessDispatch(new Object[]{key}, this, redirect, false, "f19d59159170b4f55f88d3c8c2367418");
		}
        synchronized (lockEntries) {
            LockEntry le = lockEntries.get(key);
            if (le == null) {
                le = freeEntries.poll();
                if (le == null) {
                    le = new LockEntry();
                }
                lockEntries.put(key, le);
            }
            le.count++;
            return le.lock;
        }
    }
    
    /**
     * Counts the caller out and returns the lock, or null if key has no entry. Continuing the
     * example, the first unlock drops count to 1 and keeps the entry, and the second drops it to 0
     * and removes the key.
     */
    private ReentrantLock detachEntry(K key) {
    	if (PatchProxy.isSupport(new Object[]{key}, this, redirect, false, "23c8d51a53785dadef16fad3fffbf4f4", 4611686018427387904L)) {
    		return (ReentrantLock) PatchProxy.accessDispatch(new Object[]{key}, this, redirect, false, "23c8d51a53785dadef16fad3fffbf4f4");
		}
        synchronized (lockEntries) {
            LockEntry le = lockEntries.get(key);
            if (le == null) {
                return null;
            }
            if (--le.count == 0) {
                lockEntries.remove(key);
            }
            return le.lock;
        }
    }
    
    /**
     * Blocks until the key's lock is held; a thread locking the same key twice raises count twice
     * and needs two unlock calls.
     */
    public void lock(K key) {
    	if (PatchProxy.isSupport(new Object[]{key}, this, redirect, false, "bb8aaaaf3ee60b75cdf0576f8f3183be", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{key}, this, redirect, false, "bb8aaaaf3ee60b75cdf0576f8f3183be");
    		return;
		}
        acquireEntry(key).lock();
    }
    
    @Override
    public void lockInterruptibly(K key) throws InterruptedException {
    	if (PatchProxy.isSupport(new Object[]{key}, this, redirect, false, "be28daadf75b5eb685e8666f936c5a99", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{key}, this, redirect, false, "be28daadf75b5eb685e8666f936c5a99");
    		return;
		}
        ReentrantLock lock = acquireEntry(key);
        try {
            lock.lockInterruptibly();
        } catch (InterruptedException e) {
            // An interrupted wait never obtained the lock, so the count added by acquireEntry is
            // taken back before rethrowing.
            detachEntry(key);
            throw e;
        }
    }
    
    @Override
    public boolean tryLock(K key, long time, TimeUnit unit) throws InterruptedException {
    	if (PatchProxy.isSupport(new Object[]{key, time, unit}, this, redirect, false, "901061f60500021ad3b5a4abeb4559fb", 4611686018427387904L)) {
    		return (Boolean) PatchProxy.accessDispatch(new Object[]{key, time, unit}, this, redirect, false, "901061f60500021ad3b5a4abeb4559fb");
		}
        ReentrantLock lock = acquireEntry(key);
        boolean locked;
        try {
            locked = lock.tryLock(time, unit);
        } catch (InterruptedException e) {
            detachEntry(key);
            throw e;
        }
        // A timeout also leaves the lock unheld, so the count is taken back the same way.
        if (!locked) {
            detachEntry(key);
        }
        return locked;
    }
    
    public boolean tryLock(K key) {
    	if (PatchProxy.isSupport(new Object[]{key}, this, redirect, false, "f8cea8f951a953c8ad2841287a9163bb", 4611686018427387904L)) {
    		return (Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, redirect, false, "f8cea8f951a953c8ad2841287a9163bb");
		}
        boolean locked = acquireEntry(key).tryLock();
        // Fails at once when another thread holds the lock; undoing the count lets the entry be
        // dropped.
        if (!locked) {
            detachEntry(key);
        }
        return locked;
    }
    
    @Override
    public void unlock(K key) {
    	if (PatchProxy.isSupport(new Object[]{key}, this, redirect, false, "7819705661975e2f8dba88071ee46397", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{key}, this, redirect, false, "7819705661975e2f8dba88071ee46397");
    		return;
		}
        // The count is decremented before the release; null means no caller is counted in for key,
        // reported with the exception ReentrantLock itself throws for an unowned unlock.
        ReentrantLock lock = detachEntry(key);
        if (lock == null) {
            throw new IllegalMonitorStateException();
        }
        lock.unlock();
    }
    
    @Override
    public boolean isLocked(K key) {
        synchronized (lockEntries) {
            LockEntry le = lockEntries.get(key);
            // False for keys with no entry; otherwise true if any thread holds the lock, not only
            // the caller.
            return le != null && le.lock.isLocked();
        }
    }

    /**
     * Drops the key's entry and releases every hold that the calling thread has on it.
     */
    @Override
    public void forceUnlock(K key) {
        ReentrantLock lock;
        synchronized (lockEntries) {
            // Removing the entry whatever its count means later callers of this key get a
            // different entry and lock from any threads still waiting on this one.
            LockEntry le = lockEntries.remove(key);
            lock = le == null ? null : le.lock;
        }
        // ReentrantLock counts holds, so the loop releases a thread that locked twice; holds by
        // other threads are left alone.
        while (lock != null && lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    public int lockCount() {
    	if (PatchProxy.isSupport(new Object[0], this, redirect, false, "9ce3c3f31cfa64034c08df3645f06f09", 4611686018427387904L)) {
    		return (Integer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "9ce3c3f31cfa64034c08df3645f06f09");
		}
        // Number of keys that currently have an entry.
        return lockEntries.size();
    }
    
    public int reuseCount() {
    	if (PatchProxy.isSupport(new Object[0], this, redirect, false, "203d3e1f969dd97d1477f6a5fd9788e8", 4611686018427387904L)) {
    		return (Integer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "203d3e1f969dd97d1477f6a5fd9788e8");
		}
        return freeEntries.size();
    }
    
    @Override
    public String toString() {
    	if (PatchProxy.isSupport(new Object[0], this, redirect, false, "b5630bfbe5a7f2e575a356b81e5c08c7", 4611686018427387904L)) {
    		return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "b5630bfbe5a7f2e575a356b81e5c08c7");
		}
        return "DefaultLockManager, holding=" + lockCount() + ", reuses=" + reuseCount();
    }
}
