/*
 * Builds a location key by joining the prefix, middle and suffix parts that LocationInfo supplies.
 */
package com.meituan.android.base.util;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationKeyUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static String buildLocationKey(LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, null, patchRedirect, true, "ad6227638b6c9bc5b6422aae45ed6d8e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{locationInfo}, null, patchRedirect, true, "ad6227638b6c9bc5b6422aae45ed6d8e");
        }
        // The parts are joined with no separator, so different splits of the same characters give
        // the same key; a null locationInfo throws NullPointerException.
        return locationInfo.getKeyPrefix() + locationInfo.getKeyMiddle() + locationInfo.getKeySuffix();
    }
}
