/*
 * A capacity-limited queue for many producers whose consumers can block. Items live in a lock-free
 * ConcurrentLinkedQueue, while a separate atomic counter enforces the capacity. A lock with one
 * condition is used only when a consumer finds the queue empty. offer reserves a slot by CAS on
 * the counter before inserting, and take and poll give the slot back when they remove an item. The
 * waiting flag lets producers skip the lock until a consumer has announced it may sleep. A hook is
 * told about construction and clear, and it can reject items in offer.
 */
package com.meituan.qcs.carrier;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class BoundedQueue<T> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int capacity;

    /**
     * Counts reserved slots, not items present. offer raises it before inserting, so it can
     * briefly exceed the number of elements in items. For a non-negative capacity it stays at or
     * below capacity.
     */
    private AtomicInteger count;

    /**
     * Set by a consumer under the lock before it rechecks for emptiness and awaits. offer clears
     * it with compareAndSet and only then takes the lock to signal. A timed-out poll leaves it
     * set, so the next offer signals even if nobody is waiting.
     */
    private AtomicBoolean waiting;
    private Condition notEmpty;
    private ReentrantLock lock;
    private volatile ConcurrentLinkedQueue<T> items;

    private QueueHook<T> hook;

    /**
     * onStart runs at the end of construction and onStop at the end of clear. transform is
     * consulted by offer, where a null result rejects the item.
     */
    interface QueueHook<K> {
        void onStart();

        void onStop();

        @Nullable
        K transform(K data);
    }

    public BoundedQueue(int capacity) {
        // Passes a null hook, so the no-op hook is installed and every item under capacity is
        // accepted.
        this(capacity, null);
        if (PatchProxy.isSupport(new Object[]{capacity}, this, changeQuickRedirect, false, "90b9d57a22814755f44560bddf439844", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{capacity}, this, changeQuickRedirect, false, "90b9d57a22814755f44560bddf439844");
        }
    }

    /**
     * 创建指定容量的队列
     *
     * @param capacity 指定队列大小
     */
    public BoundedQueue(int capacity, @Nullable QueueHook<T> queueHook) {
        if (PatchProxy.isSupport(new Object[]{new Integer(capacity), queueHook}, this, changeQuickRedirect, false, "6d3b9bf95f5709c404be776de4f72159", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(capacity), queueHook}, this, changeQuickRedirect, false, "6d3b9bf95f5709c404be776de4f72159");
            return;
        }
        this.waiting = new AtomicBoolean(false);
        this.count = new AtomicInteger();
        this.capacity = capacity;
        this.items = new ConcurrentLinkedQueue<>();
        this.lock = new ReentrantLock(false);
        this.notEmpty = lock.newCondition();

        // A null hook is replaced by a no-op one whose transform returns its input, so offer and
        // clear never need a null check.
        if (queueHook == null) {
            hook = new QueueHook<T>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onStop() {
                }

                @Override
                public T transform(T data) {
                    return data;
                }
            };
        } else {
            hook = queueHook;
        }
        hook.onStart();
    }



    /**
     * @return 当前队列大小
     */
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f99509b65eacd198b727bfeea3f763e8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f99509b65eacd198b727bfeea3f763e8")).intValue();
        }
        return count.get();
    }

    /**
     * 队列没满就塞入
     *
     * @param t 队列数据
     * @return 成功与否
     */
    public boolean offer(@NonNull T t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "2aa1c9887d11b6dc55c374a002b07dd3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "2aa1c9887d11b6dc55c374a002b07dd3")).booleanValue();
        }
        AtomicInteger atomicInteger = count;
        int current;
        // Reserve a slot before touching items: read the count, give up if full, otherwise try to
        // raise it by one, and re-read if another producer changed it first. With capacity 2 and
        // count 1, two racing producers both read 1; one moves it to 2, and the other re-reads 2
        // and returns false.
        do {
            current = atomicInteger.get();
            if (current >= capacity) {
                return false;
            }
        } while (!atomicInteger.compareAndSet(current, current + 1));
        // transform acts only as a filter here. A null result releases the reserved slot and
        // returns false, while a non-null result is discarded and the original t is what gets
        // enqueued.
        if (hook.transform(t) != null) {
            boolean offer = items.offer(t);
            if (!offer) {
                atomicInteger.decrementAndGet();
            }
            //如果之前是阻塞的就恢复
            if (waiting.compareAndSet(true, false)) {
                // signalAll on a ReentrantLock condition requires holding that lock. Taking it
                // also means the signal cannot land between a consumer's emptiness recheck and its
                // await.
                lock.lock();
                notEmpty.signalAll();
                lock.unlock();
            }
            return true;
        } else {
            atomicInteger.decrementAndGet();
            return false;
        }
    }

    @Nullable
    public T take() throws InterruptedException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a94811c88ea0e66d285c12b2267136a", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a94811c88ea0e66d285c12b2267136a");
        }
        ReentrantLock reentrantLock = this.lock;
        AtomicInteger atomicInteger = this.count;
        if (items.isEmpty()) {
            reentrantLock.lock();
            try {
                this.waiting.set(true);
                // Because waiting is set before this recheck, an item added after the recheck
                // finds waiting true. Its producer then blocks on the lock until await releases
                // it, so the wakeup is not lost.
                if (items.isEmpty()) {
                    notEmpty.await();
                }
            } finally {
                //await阻塞无限时间，直到条件出现，之后解锁
                reentrantLock.unlock();
            }
        }
        // Can still be null: another consumer may take the item first, or await may wake
        // spuriously. The count is released only for a real element.
        T res = items.poll();
        if(res != null) {
            atomicInteger.decrementAndGet();
        }
        return res;
    }

    /**
     * 尝试从队列中获取事件。若队列不为空，立即返回队头元素；如果队列为空，会等待timeout时间，timeout时间过后仍未收到事件则返回null。
     * 新的事件插入队列后，后等待的线程依旧可以获取该事件，没能获取到的即便没到timeout也返回null
     * @param timeout 超时时间
     * @param timeUnit TimeUnit
     * @return null 或 event
     * @throws InterruptedException notEmpty不满足时会阻塞等待，此间可能中断
     */
    @Nullable
    public T poll(long timeout, TimeUnit timeUnit) throws InterruptedException {
        if (PatchProxy.isSupport(new Object[]{new Long(timeout), timeUnit}, this, changeQuickRedirect, false, "42415e5ce99d64ac14c30b42fcfbc3b8", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{new Long(timeout), timeUnit}, this, changeQuickRedirect, false, "42415e5ce99d64ac14c30b42fcfbc3b8");
        }
        ReentrantLock reentrantLock = this.lock;
        AtomicInteger atomicInteger = this.count;
        if (items.isEmpty()) {
            reentrantLock.lock(); //加锁
            boolean timedOut;
            try {
                waiting.set(true);
                // await returns false only when the timeout elapses. A signal, even one whose item
                // another consumer grabs first, falls through to poll, which may then return null.
                // With BackgroundProcessor's two-second timeout, an idle queue yields null about
                // every two seconds.
                timedOut = items.isEmpty() && !notEmpty.await(timeout, timeUnit);
            } finally {
                reentrantLock.unlock();
            }
            if (timedOut) {
                return null;
            }
        }
        T res = items.poll();
        if(res != null) {
            atomicInteger.decrementAndGet();
        }
        return res;
    }

    /**
     * 清空队列
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "524a5c6ad624fb5d8050c8a3ceecd79a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "524a5c6ad624fb5d8050c8a3ceecd79a");
            return;
        }
        // Drains one item at a time so each removal releases its slot. Items offered concurrently
        // may survive the drain, and onStop runs even when nothing was removed.
        while (items.poll() != null) {
            count.decrementAndGet();
        }
        hook.onStop();
    }
}
