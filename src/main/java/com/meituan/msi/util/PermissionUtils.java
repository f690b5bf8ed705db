package com.meituan.msi.util;

import android.text.TextUtils;

/** Permission helpers of the MSI bridge. */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** One key for a group of permissions, in their order: "a,b". */
    public static String joinKey(String[] permissions) {
        return permissions == null ? "" : TextUtils.join(",", permissions);
    }
}
