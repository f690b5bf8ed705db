/*
 * Keeps the most recent error's code, message and type in one process-wide instance. setInfo swaps
 * in a fresh map on each call and getData returns that map, so readers see only the latest three
 * values. Only getInstance is synchronized.
 */
package com.meituan.passport.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ErrorInfoHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static ErrorInfoHolder instance;
    private Map<String, Object> data;

    /**
     * Locking the whole method stops two threads from each creating an instance on first use.
     */
    public static synchronized ErrorInfoHolder getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6dbded30b300763415f6afba371a7916", 4611686018427387904L)) {
            return (ErrorInfoHolder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6dbded30b300763415f6afba371a7916");
        }
        if (instance == null) {
            instance = new ErrorInfoHolder();
        }
        return instance;
    }

    public void setInfo(int code, String msg, String type) {
        Object[] objArr = {Integer.valueOf(code), msg, type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "36f31763f56afe9ad30ce8452ab88fa1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "36f31763f56afe9ad30ce8452ab88fa1");
            return;
        }
        // Each call builds a new map, so a map a caller got earlier from getData is not changed by
        // later errors.
        this.data = new HashMap();
        this.data.put("code", Integer.valueOf(code));
        this.data.put("message", msg);
        this.data.put("type", type);
    }

    public Map<String, Object> getData() {
        // Null until setInfo first runs. The live map is returned, so changes a caller makes show
        // up in later getData calls.
        return this.data;
    }
}
