/*
 * Static key-value storage facade: each method first offers the call to PatchProxy and, when that
 * is not taken over, passes the key (and value) straight to CipStorageHelper and returns its
 * result unchanged.
 */
package com.meituan.msi;

import com.meituan.msi.util.cipStorage.CipStorageHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CipStorageFacade {
    /**
     * Redirect consulted by every PatchProxy check in this class; while PatchProxy.isSupport
     * reports no support, the CipStorageHelper path below runs.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static boolean setStorageValue(String key, String value) {
        // When the redirect supports this method, its dispatched result is cast to boolean and
        // returned, and the helper call is skipped.
        if (PatchProxy.isSupport(new Object[] {key, value}, null, patchRedirect, true, "c157d0504e95aa4c494b87033aed61e0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {key, value}, null, patchRedirect, true, "c157d0504e95aa4c494b87033aed61e0");
        }
        return CipStorageHelper.put(key, value);
    }

    public static String getStorageValue(String key) {
        if (PatchProxy.isSupport(new Object[] {key}, null, patchRedirect, true, "38439ee5022fd708c07fa8e6986fb618", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[] {key}, null, patchRedirect, true, "38439ee5022fd708c07fa8e6986fb618");
        }
        return CipStorageHelper.get(key);
    }

    public static boolean hasStorageKey(String key) {
        if (PatchProxy.isSupport(new Object[] {key}, null, patchRedirect, true, "27fbfb1684f3e5bee35f3924d8dbbd73", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {key}, null, patchRedirect, true, "27fbfb1684f3e5bee35f3924d8dbbd73");
        }
        return CipStorageHelper.contains(key);
    }
}
