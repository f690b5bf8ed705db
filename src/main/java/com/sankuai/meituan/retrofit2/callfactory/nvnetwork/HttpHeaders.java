/*
 * Case-insensitive helpers for a header map. addHeader clears every entry whose name matches
 * regardless of case, then stores the new one. getHeader returns the first such match.
 * contentLength reads Content-Length through getHeader and stringToLong. Each method first hands
 * the call to PatchProxy, and returns its result, when changeQuickRedirect is set and isSupport
 * accepts the arguments.
 */
package com.sankuai.meituan.retrofit2.callfactory.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpHeaders {
    public static ChangeQuickRedirect changeQuickRedirect;

    HttpHeaders() {
    }

    public static void addHeader(HashMap<String, String> headers, String key, String value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{headers, key, value}, null, changeQuickRedirect, true, 57)) {
            PatchProxy.accessDispatchVoid(new Object[]{headers, key, value}, null, changeQuickRedirect, true, 57);
            return;
        }
        // Removing first means setting "Content-Type" replaces an existing "content-type" instead
        // of leaving two entries for one name.
        removeHeader(headers, key);
        headers.put(key, value);
    }

    public static void removeHeader(HashMap<String, String> headers, String key) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{headers, key}, null, changeQuickRedirect, true, 58)) {
            PatchProxy.accessDispatchVoid(new Object[]{headers, key}, null, changeQuickRedirect, true, 58);
            return;
        }
        // Deletes through the iterator so entries can be dropped during the scan, and keeps going
        // after a match so every case variant is removed.
        Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getKey().equalsIgnoreCase(key)) {
                it.remove();
            }
        }
    }

    public static String getHeader(HashMap<String, String> headers, String name) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{headers, name}, null, changeQuickRedirect, true, 59)) {
            return (String) PatchProxy.accessDispatch(new Object[]{headers, name}, null, changeQuickRedirect, true, 59);
        } else if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (name.equalsIgnoreCase(header.getKey())) {
                    return header.getValue();
                }
            }
        }
        return null;
    }

    public static long contentLength(HashMap<String, String> headers) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{headers}, null, changeQuickRedirect, true, 60)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{headers}, null, changeQuickRedirect, true, 60)).longValue();
        }
        return stringToLong(getHeader(headers, "Content-Length"));
    }

    private static long stringToLong(String s) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, 61)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, 61)).longValue();
        } else if (s == null) {
            // Missing or unparsable values map to -1. For example "1024" gives 1024, while "abc"
            // and " 12" give -1, because parseLong does not trim spaces.
            return -1;
        } else {
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }
}
