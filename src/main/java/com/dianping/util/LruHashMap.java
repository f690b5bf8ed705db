/*
 * A HashMap capped at mSizeLimit keys that evicts the oldest-written key first. mKeys records keys
 * from oldest to newest; put and putAll update it alongside the map and drop entries from its
 * front. Rewriting an existing key moves it to the newest end, while reads leave the order alone.
 * mKeys stays in step with the map only through these two overrides.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 限制大小的HashMap
 */
public class LruHashMap<K, V> extends HashMap<K, V> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maximum number of keys; also passed to HashMap as the initial capacity.
     */
    private int mSizeLimit;

    /**
     * Keys in write order, oldest at the front, each key at most once.
     */
    private LinkedList<K> mKeys;

    public LruHashMap(int maxSize) {
        super(maxSize);
        Object[] objArr = {Integer.valueOf(maxSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "06a3d3a9d2116a9c17772026b9ac826f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "06a3d3a9d2116a9c17772026b9ac826f");
            return;
        }
        this.mKeys = new LinkedList<>();
        this.mSizeLimit = maxSize;
    }

    @Override
    public V put(K key, V value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d090d6494246ee1e14e045b85509878f", 4611686018427387904L)) {
            return (V) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d090d6494246ee1e14e045b85509878f");
        }
        // 达到容量上限时，移除最早记录的key
        if (super.containsKey(key)) {
            // An existing key is only moved to the end; the map does not grow, so nothing is
            // evicted.
            this.mKeys.remove(key);
        } else if (this.mKeys.size() >= mSizeLimit) {
            // E.g. limit 3 with keys [a, b, c]: putting d drops a from the list and the map,
            // leaving [b, c, d].
            K lastKey = this.mKeys.removeFirst();
            super.remove(lastKey);
        }
        this.mKeys.add(key);
        return super.put(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec4ef154b7f934966f6946f35f8dcb9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec4ef154b7f934966f6946f35f8dcb9c");
            return;
        }
        int addNum = map.size();
        // When the incoming map has at least mSizeLimit entries, entries are copied in its
        // iteration order only while there is room, and nothing already stored is evicted. E.g.
        // limit 3, stored [a], incoming x, y, z: x and y are added, then the size reaches 3 and z
        // is skipped.
        if (addNum >= mSizeLimit) {
            for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
                if (mKeys.size() < mSizeLimit) {
                    mKeys.remove(entry.getKey());
                    mKeys.add(entry.getKey());
                    super.put(entry.getKey(), entry.getValue());
                } else {
                    return;
                }
            }
            return;
        }
        // Removing incoming keys first makes each count once and puts it at the newest end after
        // addAll.
        this.mKeys.removeAll(map.keySet());
        // The test uses >=, so e.g. limit 5, stored [a, b, c], adding two new keys evicts a
        // (3+2=5) and stops at 2+2=4, leaving 4 entries.
        while (this.mKeys.size() + addNum >= mSizeLimit) {
            K lastKey = this.mKeys.removeFirst();
            super.remove(lastKey);
        }
        this.mKeys.addAll(map.keySet());
        super.putAll(map);
    }
}
