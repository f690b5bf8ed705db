/*
 * Null-tolerant wrappers for common Map operations: a null map is treated as absent or empty, so
 * these do nothing, return true or return null instead of throwing. Every method first passes its
 * arguments with the shared static changeQuickRedirect to PatchProxy.isSupport and returns the
 * result of accessDispatch when that reports support.
 */
package com.meituan.sankuai.navisdk.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MapUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MapUtils() {
    }

    public static <K, V> void putAll(Map<K, V> dest, Map<? extends K, ? extends V> src) {
        Object[] objArr = new Object[]{dest, src};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object)null, changeQuickRedirect2, true, "70304e783a63d81a366be12ec77aaf41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object)null, changeQuickRedirect2, true, "70304e783a63d81a366be12ec77aaf41");
        } else if (dest != null && src != null) {
            dest.putAll(src);
        }

    }

    public static <K, V> void clear(Map<K, V> dest) {
        Object[] objArr = new Object[]{dest};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object)null, changeQuickRedirect2, true, "5ced61b964f9e24ab07192048166f4bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object)null, changeQuickRedirect2, true, "5ced61b964f9e24ab07192048166f4bf");
        } else if (dest != null) {
            // A null map is ignored rather than raising an error.
            dest.clear();
        }
    }

    public static <K, V> boolean isEmpty(Map<K, V> dest) {
        Object[] objArr = new Object[]{dest};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Null counts as empty, so both a null map and a map with no entries give true; the
        // dispatched Boolean is unboxed to the primitive result.
        return PatchProxy.isSupport(objArr, (Object)null, changeQuickRedirect2, true, "1adc86051bfc39dfae1e2eeecaff6f2b", 4611686018427387904L) ? (Boolean)PatchProxy.accessDispatch(objArr, (Object)null, changeQuickRedirect2, true, "1adc86051bfc39dfae1e2eeecaff6f2b") : (dest == null ? true : dest.isEmpty());
    }

    public static <K, V> V get(Map<K, V> map, K key) {
        Object[] objArr = new Object[]{map, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object)null, changeQuickRedirect2, true, "aa83e6a85a897a4504d148ccc8d343a3", 4611686018427387904L)) {
            return (V) PatchProxy.accessDispatch(objArr, (Object)null, changeQuickRedirect2, true, "aa83e6a85a897a4504d148ccc8d343a3");
        } else {
            // A null map gives null, the same as a missing key or a key mapped to null, so callers
            // cannot tell the three apart from the result alone.
            return map == null ? null : map.get(key);
        }
    }
}
