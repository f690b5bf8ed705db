/*
 * A LinkedHashMap that keeps at most five entries and evicts the one accessed least recently.
 * LinkedHashMap calls removeEldestEntry after each insert, and because access order is on, get and
 * put both move an entry to the young end.
 */
package com.meituan.qcs.r.module.xvoice.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;

public class XvoiceLruMap<K, V> extends LinkedHashMap<K, V> implements Map<K, V> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1l;

    /**
     * Static, so the limit of five is shared by every instance rather than set per map.
     */
    private static int capacity = 5;

    // access-ordered, so the least recently used entry is the eldest one
    public XvoiceLruMap() {
        super(16, 0.75f, true);
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6bf1db47d410b820dca3a7b25098a5fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6bf1db47d410b820dca3a7b25098a5fd");
            return;
        }
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        if (PatchProxy.isSupport(new Object[]{eldest}, this, changeQuickRedirect, false, "6802a4b83ff599449443d8451291adbf", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{eldest}, this, changeQuickRedirect, false, "6802a4b83ff599449443d8451291adbf");
        }
        // Example: after keys A to E are put and A is read, putting F makes the size 6, so B (now
        // the eldest) is dropped and A survives.
        return size() > capacity;
    }
}
