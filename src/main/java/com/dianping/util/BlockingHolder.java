/*
 * Holds at most one value that one thread hands to another. put stores it under the lock and wakes
 * one waiter; take blocks, and poll waits up to a timeout, until a non-null value is present, then
 * clears it and returns it. All three share the lock and its single condition, so a stored value
 * goes to only one caller. Each method first asks PatchProxy whether a replacement is registered
 * and, if so, delegates to it instead.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BlockingHolder<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null means empty; volatile lets peek read it without taking the lock.
     */
    private volatile T value;
    public Lock lock;
    public Condition valueAvailable;

    public BlockingHolder() {
        Object[] blockingHolderArgs = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlockingHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(blockingHolderArgs, this, changeQuickRedirect, false, "56dde00c657321720ba0c15af16b0a72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(blockingHolderArgs, this, changeQuickRedirect, false, "56dde00c657321720ba0c15af16b0a72");
            return;
        }
        this.lock = new ReentrantLock();
        this.valueAvailable = this.lock.newCondition();
    }

    /**
     * Overwrites any value not yet taken; passing null empties the holder and wakes nobody.
     */
    public void put(T v) {
        Object[] blockingHolderArgs = new Object[]{v};
        ChangeQuickRedirect changeQuickRedirect = BlockingHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(blockingHolderArgs, this, changeQuickRedirect, false, "5f63e187eca052bc017880eaff4aae2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(blockingHolderArgs, this, changeQuickRedirect, false, "5f63e187eca052bc017880eaff4aae2d");
            return;
        }
        this.lock.lock();
        try {
            this.value = v;
            if (v != null) {
                // One signal is enough because a single waiter consumes the value; waking more
                // would only send them back to await.
                this.valueAvailable.signal();
            }
        } finally {
            this.lock.unlock();
        }
    }

    public T take() throws InterruptedException {
        Object[] blockingHolderArgs = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlockingHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(blockingHolderArgs, this, changeQuickRedirect, false, "5ad24066bd1782ecfe6084cd7bcabbb1", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(blockingHolderArgs, this, changeQuickRedirect, false, "5ad24066bd1782ecfe6084cd7bcabbb1");
        }
        this.lock.lock();
        try {
            // Loops because await can return with no value present, for example after a spurious
            // wakeup or when another taker got the value first.
            while (true) {
                T t = this.value;
                if (t == null) {
                    this.valueAvailable.await();
                } else {
                    this.value = null;
                    return t;
                }
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Returns null if no value arrives in time; await returns false once its wait elapses, which
     * ends the loop.
     */
    public T poll(long timeoutMillis) throws InterruptedException {
        Object[] blockingHolderArgs = new Object[]{new Long(timeoutMillis)};
        ChangeQuickRedirect changeQuickRedirect = BlockingHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(blockingHolderArgs, this, changeQuickRedirect, false, "30b131fe1584a3f642ebfe2a5e20023f", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(blockingHolderArgs, this, changeQuickRedirect, false, "30b131fe1584a3f642ebfe2a5e20023f");
        }
        this.lock.lock();
        try {
            do {
                if (this.value != null) {
                    T ret = this.value;
                    this.value = null;
                    return ret;
                }
            } while (this.valueAvailable.await(timeoutMillis, TimeUnit.MILLISECONDS));
            return null;
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Reads without the lock and without clearing, so another thread may take the value right
     * after it is returned.
     */
    public T peek() {
        return this.value;
    }
}
