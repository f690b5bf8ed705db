package com.meituan.android.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Represents a point on the line chart.
 */
public class DataPoint {

    public static ChangeQuickRedirect changeQuickRedirect;
    public float value;
    public String label;

    /**
     * @param value the value that will be displayed
     * @param label the label that will be displayed
     */
    public DataPoint(float value, String label) {
        if(PatchProxy.isSupport(new Object[]{new Float(value), label}, this, changeQuickRedirect, false, "feb3166bf6f822354d040dcf315811be", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Float(value), label}, this, changeQuickRedirect, false, "feb3166bf6f822354d040dcf315811be");
            return;
        }
        this.value = value;
        this.label = label;
    }

    /**
     * Return a recycled or newly created DataPoint
     */
    public static DataPoint obtain(float value, String label) {
        // This is a static method, so the check passes null as the instance and true as the static
        // flag.
        if(PatchProxy.isSupport(new Object[]{new Float(value), label}, null, changeQuickRedirect, true, "d07d3254b07fab4db74e7dec11835d93", 4611686018427387904L)){
            return (DataPoint) PatchProxy.accessDispatch(new Object[]{new Float(value), label}, null, changeQuickRedirect, true, "d07d3254b07fab4db74e7dec11835d93");
        }
        // The pool is a SimplePool, which has no locking. Calls to obtain and recycle must stay on
        // one thread, or size and items can be corrupted.
        DataPoint point = pool.acquire();
        if (point == null) {
            // When the pool is empty, a new point is allocated. Points only enter the pool through
            // recycle, so the first calls always allocate.
            return new DataPoint(value, label);
        }
        // Both fields are overwritten, so a reused point never carries the value or label it had
        // before it was recycled.
        point.value = value;
        point.label = label;
        return point;
    }

    /**
     * Call this method to recycle a DataPoint
     */
    public void recycle() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c9b66136c159967c88bf1e7c61b6af0", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c9b66136c159967c88bf1e7c61b6af0");
            return;
        }
        // Recycling the same point twice in a row throws IllegalStateException. When 50 points are
        // already pooled, release returns false and the point is simply not kept. Callers must
        // stop using a point once it is recycled, because obtain may hand it out again.
        pool.release(this);
    }

    /**
     * At most 50 recycled points are held at once.
     */
    private static Pools.SimplePool<DataPoint> pool = new Pools.SimplePool<>(50);

    static final class Pools {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Interface for managing a pool of objects.
         *
         * @param <T> The pooled type.
         */
        interface Pool<T> {

            /**
             * @return An instance from the pool if such, null otherwise.
             */
            @Nullable
            T acquire();

            /**
             * Release an instance to the pool.
             *
             * @param instance The instance to release.
             * @return Whether the instance was put in the pool.
             *
             * @throws IllegalStateException If the instance is already in the pool.
             */
            boolean release(@NonNull T instance);
        }

        public Pools() {
        }

        /**
         * Simple (non-synchronized) pool of objects.
         *
         * @param <T> The pooled type.
         */
        public static class SimplePool<T> implements Pool<T> {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * The pool is a stack. Slots below size hold pooled instances, and slots from size
             * upward are always null.
             */
            private Object[] items;

            private int size;

            /**
             * Creates a new instance.
             *
             * @param maxPoolSize The max pool size.
             *
             * @throws IllegalArgumentException If the max pool size is not greater than zero.
             */
            public SimplePool(int maxPoolSize) {
                if(PatchProxy.isSupport(new Object[]{new Integer(maxPoolSize)}, this, changeQuickRedirect, false, "279ce5c394f44bae5a9d425d59742211", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{new Integer(maxPoolSize)}, this, changeQuickRedirect, false, "279ce5c394f44bae5a9d425d59742211");
                    return;
                }
                // A capacity of zero or less would make release always fail, so it is rejected
                // here.
                if (maxPoolSize <= 0) {
                    throw new IllegalArgumentException("The max pool size must be > 0");
                }
                items = new Object[maxPoolSize];
            }

            @SuppressWarnings("unchecked")
            @Override
            public T acquire() {
                if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb047965e6971a7afc5067258d15448d", 4611686018427387904L)){
                    return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb047965e6971a7afc5067258d15448d");
                }
                if (size > 0) {
                    final int lastPooledIndex = size - 1;
                    T instance = (T) items[lastPooledIndex];
                    // The slot is cleared so the pool stops referencing an instance it has handed
                    // out and the invariant on items holds.
                    items[lastPooledIndex] = null;
                    size--;
                    return instance;
                }
                return null;
            }

            @Override
            public boolean release(@NonNull T instance) {
                if(PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "e32539afaa40f03f43eba30418da9106", 4611686018427387904L)){
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "e32539afaa40f03f43eba30418da9106");
                }
                // The check compares by identity, not equals. It scans up to size slots, so each
                // release costs O(size), at most 50 steps here.
                if (contains(instance)) {
                    throw new IllegalStateException("Already in the pool!");
                }
                // A full pool returns false and keeps nothing. For example, with capacity 50 and
                // size 50, the instance is not stored.
                if (size < items.length) {
                    items[size] = instance;
                    size++;
                    return true;
                }
                return false;
            }

            private boolean contains(@NonNull T instance) {
                if(PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "444d1302d665840fd372cb93adf61dbb", 4611686018427387904L)){
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "444d1302d665840fd372cb93adf61dbb");
                }
                for (int i = 0; i < size; i++) {
                    if (items[i] == instance) {
                        return true;
                    }
                }
                return false;
            }
        }

        /**
         * Synchronized pool of objects.
         *
         * @param <T> The pooled type.
         */
        public static class SynchronizedPool<T> extends SimplePool<T> {
            public static ChangeQuickRedirect changeQuickRedirect;
            private Object lock;

            /**
             * Creates a new instance.
             *
             * @param maxPoolSize The max pool size.
             *
             * @throws IllegalArgumentException If the max pool size is not greater than zero.
             */
            public SynchronizedPool(int maxPoolSize) {
                super(maxPoolSize);
                if(PatchProxy.isSupport(new Object[]{new Integer(maxPoolSize)}, this, changeQuickRedirect, false, "1f33356afff724f095a758c14d697d2e", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{new Integer(maxPoolSize)}, this, changeQuickRedirect, false, "1f33356afff724f095a758c14d697d2e");
                    return;
                }
                // A private lock object keeps outside code from holding the same monitor.
                lock = new Object();
            }

            @SuppressWarnings("unchecked")
            @Override
            public T acquire() {
                if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f5fed28cf88c30cf8bdce9ef7e08e64", 4611686018427387904L)){
                    return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f5fed28cf88c30cf8bdce9ef7e08e64");
                }
                // Both acquire and release take the same lock, so the contains scan and the size
                // update inside release run as one step.
                synchronized (lock) {
                    return super.acquire();
                }
            }

            @Override
            public boolean release(@NonNull T element) {
                if(PatchProxy.isSupport(new Object[]{element}, this, changeQuickRedirect, false, "e7ae3cc12a354bf1f8209313eba48206", 4611686018427387904L)){
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{element}, this, changeQuickRedirect, false, "e7ae3cc12a354bf1f8209313eba48206");
                }
                synchronized (lock) {
                    return super.release(element);
                }
            }
        }
    }
}
