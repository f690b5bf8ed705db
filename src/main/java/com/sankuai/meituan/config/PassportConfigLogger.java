/*
 * Singleton that writes passport configuration events to the network log as a single line.
 * getInstance uses double-checked locking on a volatile field. log joins TAG, the function name,
 * the key and the result with ", ".
 */
package com.sankuai.meituan.config;

import com.dianping.networklog.NetworkLogWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassportConfigLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "Passport-Meituanconfig";
    private static volatile PassportConfigLogger instance;

    public static PassportConfigLogger getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "379277e6edfe3ce7432731729e4b9209", 4611686018427387904L)) {
            return (PassportConfigLogger) PatchProxy.accessDispatch(objArr, null, redirect, true, "379277e6edfe3ce7432731729e4b9209");
        }
        if (instance == null) {
            synchronized (PassportConfigLogger.class) {
                if (instance == null) {
                    instance = new PassportConfigLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Example: log("isPrivacyMode", ", Privacy mode is ", "true") writes TAG followed by ",
     * isPrivacyMode, , Privacy mode is , true", because the key already starts with a separator.
     */
    public void log(String funcName, String key, String result) {
        Object[] objArr = {funcName, key, result};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "00c0d0e663a9c9388d9f75b842361b9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "00c0d0e663a9c9388d9f75b842361b9e");
            return;
        }
        // 写入网络日志
        NetworkLogWriter.write(PassportConfigLogger.TAG + ", " + funcName + ", " + key + ", " + result, 3);
    }
}
