/*
 * Holds per-URL image info, a map with size and type entries filled in by the download
 * interceptors, in a process-wide LRU cache. Lookups read it by the exact URL string. The getters
 * return -1, an empty string or false when the URL is empty or has no entry, so callers need no
 * null checks.
 */
package com.sankuai.meituan.skyeye.library.image;

import android.text.TextUtils;
import android.util.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ImageCache {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * With LruCache's default entry size of one, this holds up to 1024 URLs. Adding the 1025th
     * evicts the least recently used entry, and each get counts as a use.
     */
    private static LruCache cache = new LruCache<String, Map>(1024);

    private static long timeout = 5*60;

    public static long getTimeout() {
        return timeout;
    }

    /**
     * Unboxes the Long, so passing null throws NullPointerException.
     */
    public static void setTimeout(Long value) {
        Object[] args = {value};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "3af45c77ed697f5bea998603259258e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "3af45c77ed697f5bea998603259258e4");
            return;
        }
        timeout = value;
    }

    /**
     * A second put for the same URL replaces the earlier map.
     */
    public static void put(String uri, Map map) {
        Object[] args = {uri, map};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "02395f2579515f47debef4194181eca5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "02395f2579515f47debef4194181eca5");
            return;
        }
        cache.put(uri, map);
    }

    public static synchronized void remove(String uri) {
        Object[] args = {uri};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "11ea1783788938be41e573b57ef8a281", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "11ea1783788938be41e573b57ef8a281");
            return;
        }
        cache.remove(uri);
    }

    @SuppressWarnings("unchecked")
    public static synchronized long getSize(String uri) {
        Object[] args = {uri};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "081379887963303955329f7eac54ddbe", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "081379887963303955329f7eac54ddbe");
        }
        if (TextUtils.isEmpty(uri)) {
            return -1;
        }

        Map map = (Map)cache.get(uri);
        if (map == null || !map.containsKey("size")) {
            return -1;
        }
        // Unboxes the Long stored by the interceptors. The result is -1 both when the entry is
        // missing and when the response length was unknown.
        return (long)map.get("size");
    }

    @SuppressWarnings("unchecked")
    public static synchronized String getType(String uri) {
        Object[] args = {uri};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "4ab74803ae858b113f06f56906f1aaea", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "4ab74803ae858b113f06f56906f1aaea");
        }
        if (TextUtils.isEmpty(uri)) {
            return "";
        }

        Map map = (Map)cache.get(uri);
        // An entry whose content type was absent holds an empty string, so the result looks the
        // same as for a missing entry.
        if (map == null || !map.containsKey("type")) {
            return "";
        }
        return (String) map.get("type");
    }

    /**
     * True whenever an entry exists, whether or not it holds size or type.
     */
    public static synchronized boolean contains(String uri) {
        Object[] args = {uri};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "3d175722f763041f94b9f59cc8af9248", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "3d175722f763041f94b9f59cc8af9248");
        }
        if (TextUtils.isEmpty(uri)) {
            return false;
        }

        Map map = (Map)cache.get(uri);
        if (map == null) {
            return false;
        }

        return true;
    }
}
