/*
 * Compares dotted numeric version strings segment by segment and returns -1, 0 or 1. Null or empty
 * strings sort before non-empty ones. Each segment is parsed as an integer, and when one version
 * is longer, its extra segments count only if one is above zero, so "1.2" equals "1.2.0". A
 * segment that fails to parse before any difference is found is logged, and the result is 0.
 */
package com.meituan.android.mrn.utils;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 根据版本号 比较大小  0 相同， <0 version1更小, >0 version1更大
 */
public class VersionComparator {
    public static ChangeQuickRedirect patchRedirect;

    public static int compareVersion(String version1, String version2) {
        if (PatchProxy.isSupport(new Object[]{version1, version2}, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{version1, version2}, null, patchRedirect, true, "");
        }
        // TextUtils.isEmpty treats null as empty, so null and "" compare equal to each other and
        // below any non-empty version.
        if (TextUtils.isEmpty(version1) && TextUtils.isEmpty(version2)) {
            return 0;
        }
        if (TextUtils.isEmpty(version1)) {
            return -1;
        }
        if (TextUtils.isEmpty(version2)) {
            return 1;
        }
        if (version1.startsWith("") || version1.startsWith("")) {
            version1 = version1.substring(1);
        }
        if (version2.startsWith("") || version2.startsWith("")) {
            version2 = version2.substring(1);
        }
        try {
            String[] versionArr1 = version1.split("\\.");
            String[] versionArr2 = version2.split("\\.");
            int minLen = Math.min(versionArr1.length, versionArr2.length);
            int diff = 0;
            for (int i = 0; i < minLen; i++) {
                // Numeric, not lexical: "1.10" vs "1.9" gives 1-1=0, then 10-9=1, so the result is
                // 1.
                diff = Integer.parseInt(versionArr1[i]) - Integer.parseInt(versionArr2[i]);
                if (diff != 0) {
                    return diff > 0 ? 1 : -1;
                }
            }
            for (int i = minLen; i < versionArr1.length; i++) {
                if (Integer.parseInt(versionArr1[i]) > 0) {
                    return 1;
                }
            }
            for (int i = minLen; i < versionArr2.length; i++) {
                if (Integer.parseInt(versionArr2[i]) > 0) {
                    return -1;
                }
            }
        } catch (Exception e) {
            // Reached when Integer.parseInt meets a non-numeric segment such as "1.2-beta"; the
            // error is logged and execution falls through to return 0.
            FLog.e("", null, e);
        }
        return 0;
    }
}
