/*
 * Returns a new random UUID string in the standard 36-character hyphenated form on each call,
 * unless PatchProxy takes over the call and supplies the result instead.
 */
package com.sankuai.android.spawn.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.UUID;

public class UuidUtils {
    public static ChangeQuickRedirect quickRedirect;

    public static String generateUuid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "fc29dccf4bc8098f12713c16ac4c9dcc", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "fc29dccf4bc8098f12713c16ac4c9dcc");
        }
        return UUID.randomUUID().toString();
    }
}
