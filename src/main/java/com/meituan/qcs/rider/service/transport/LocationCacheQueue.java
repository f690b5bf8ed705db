/*
 * Keeps a bounded cache of location pairs ordered by the time of each pair's first location, so
 * the earliest entry sits at the head. add and addAll insert, then poll from the head until the
 * size fits the capacity, so the oldest entries are evicted; drainTo removes up to a given count,
 * oldest first. Every public read or write of the queue runs under one ReentrantLock. Most methods
 * first ask PatchProxy.isSupport and, when it returns true, take their result from
 * PatchProxy.accessDispatch and skip their own body.
 */
package com.meituan.qcs.rider.service.transport;

import android.support.v4.util.Pair;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 线程安全的、按照location.getTime()升序的优先级队列。插入时若超过容量，则从队头删除时间最早的元素
 */
public class LocationCacheQueue {
    /**
     * Redirect handle passed to every PatchProxy check in the outer class.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Upper bound on cached pairs; evictOverflow compares the queue size against this field.
     */
    private int capacity;
    /**
     * Heap ordered by LocationTimeComparator, so poll always removes the pair with the smallest
     * first-location time.
     */
    private Queue<Pair<QcsLocation, QcsLocation>> queue;
    /**
     * Guards every access to queue after construction.
     */
    private Lock lock;

    public LocationCacheQueue(int capacity) {
        if (PatchProxy.isSupport(new Object[] {capacity}, this, patchRedirect, false,
                "280495a13088db98c8e8cfbe4d27c769", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {capacity}, this, patchRedirect, false,
                    "280495a13088db98c8e8cfbe4d27c769");
            return;
        }
        // 16 is only the initial heap size; the heap grows as needed, and the capacity field
        // bounds how many pairs remain.
        queue = new PriorityQueue<>(16, new LocationTimeComparator());
        lock = new ReentrantLock();
        this.capacity = capacity;
    }

    public void setCapacity(int capacity) {
        if (PatchProxy.isSupport(new Object[] {capacity}, this, patchRedirect, false,
                "bea1c4782c4c67a88af484b3e2324147", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {capacity}, this, patchRedirect, false,
                    "bea1c4782c4c67a88af484b3e2324147");
            return;
        }
        // The new value is stored before trimming, so shrinking to 4 with 7 cached polls the 3
        // oldest pairs at once.
        this.capacity = capacity;
        trim(capacity);
    }

    private void trim(int capacity) {
        if (PatchProxy.isSupport(new Object[] {capacity}, this, patchRedirect, false,
                "da8a004bf6d3132b4dece9c65481a941", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {capacity}, this, patchRedirect, false,
                    "da8a004bf6d3132b4dece9c65481a941");
            return;
        }
        lock.lock();
        try {
            evictOverflow(capacity);
        } finally {
            lock.unlock();
        }
    }

    private void evictOverflow(int capacity) {
        if (PatchProxy.isSupport(new Object[] {capacity}, this, patchRedirect, false,
                "e70686ba543f001a5cd75e2b9bcdf89e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {capacity}, this, patchRedirect, false,
                    "e70686ba543f001a5cd75e2b9bcdf89e");
            return;
        }
        // With capacity 3 holding times 10, 20, 30, adding 5 makes the size 4, and the new 5 is
        // dropped because it is the earliest. A capacity of 0 or less empties the queue, and the
        // isEmpty check ends the loop there.
        while (!queue.isEmpty() && queue.size() > this.capacity) {
            queue.poll();
        }
    }

    public void add(Pair<QcsLocation, QcsLocation> location) {
        if (PatchProxy.isSupport(new Object[] {location}, this, patchRedirect, false,
                "22bc9b8ca7636879d6c78b34c1a6b969", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {location}, this, patchRedirect, false,
                    "22bc9b8ca7636879d6c78b34c1a6b969");
            return;
        }
        addAll(Collections.singletonList(location));
    }

    public void addAll(Collection<Pair<QcsLocation, QcsLocation>> locations) {
        if (PatchProxy.isSupport(new Object[] {locations}, this, patchRedirect, false,
                "63a7ebc618604b4e25ede8026b044f3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {locations}, this, patchRedirect, false,
                    "63a7ebc618604b4e25ede8026b044f3a");
            return;
        }
        lock.lock();
        try {
            // All pairs go in before eviction, so only the capacity latest pairs across cache and
            // batch survive. A null pair makes PriorityQueue throw NullPointerException, and
            // eviction is skipped for that call.
            queue.addAll(locations);
            evictOverflow(capacity);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Moves up to maxElements pairs into c, earliest first, and returns how many moved; a null c
     * or a maxElements of 0 or less returns 0 without taking the lock.
     */
    public int drainTo(Collection<Pair<QcsLocation, QcsLocation>> c, int maxElements) {
        if (PatchProxy.isSupport(new Object[] {c, maxElements}, this, patchRedirect, false,
                "88d0e6aedf2f6e0265fedf33fb87f167", 4611686018427387904L)) {
            return (int) PatchProxy
                    .accessDispatch(new Object[] {c, maxElements}, this, patchRedirect, false,
                            "88d0e6aedf2f6e0265fedf33fb87f167");
        } else if (maxElements <= 0 || c == null) {
            return 0;
        }

        int len;
        lock.lock();
        try {
            // The count is fixed under the lock, so with 5 cached and maxElements 3, exactly the 3
            // earliest are polled and 3 is returned.
            len = Math.min(queue.size(), maxElements);
            for (int i = 0; i < len; ++i) {
                c.add(queue.poll());
            }
        } finally {
            lock.unlock();
        }
        return len;
    }

    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "086de56b2e22c4fcd6f23c3d90f39551", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "086de56b2e22c4fcd6f23c3d90f39551");
        }
        lock.lock();
        try {
            return queue.size();
        } finally {
            lock.unlock();
        }
    }

    public boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "8b921aeec278677afb4125eb737a790d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "8b921aeec278677afb4125eb737a790d");
        }
        // Goes through size(), so it takes the same lock.
        return size() <= 0;
    }

    /**
     * 根据location.getTime()升序的Comparator
     */
    private static class LocationTimeComparator implements Comparator<Pair<QcsLocation, QcsLocation>> {
        /**
         * Redirect handle for compareByTime's PatchProxy check.
         */
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public int compare(Pair<QcsLocation, QcsLocation> lhs, Pair<QcsLocation, QcsLocation> rhs) {
            // The PatchProxy check lives in compareByTime, not here.
            return compareByTime(lhs, rhs);
        }

        public int compareByTime(Pair<QcsLocation, QcsLocation> loc1, Pair<QcsLocation, QcsLocation> loc2) {
            if (PatchProxy.isSupport(new Object[] {loc1, loc2}, this, patchRedirect, false,
                    "2e9bd426c6b29cf8d7a391354b5d01a4", 5188146770730811392L)) {
                return (int) PatchProxy
                        .accessDispatch(new Object[] {loc1, loc2}, this, patchRedirect, false,
                                "2e9bd426c6b29cf8d7a391354b5d01a4");
            }
            // Times are longs, so explicit comparison avoids the overflow an int-cast subtraction
            // could hit. Only first is compared; equal times return 0, and tied pairs may leave
            // the heap in either order.
            return loc1.first.getTime() < loc2.first.getTime() ? -1
                    : (loc1.first.getTime() == loc2.first.getTime() ? 0 : 1);
        }
    }
}
