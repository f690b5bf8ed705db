/*
 * Builds a group key by filling a fixed letter-tagged template with AppConfig values and a numeric
 * index, then appending optional G and H segments for AppConfig strings that are not empty.
 */
package com.meituan.android.base.util;

import android.text.TextUtils;

import com.meituan.android.base.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroupKeyBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String KEY_FORMAT = "A%sB%sC%s%sE%s";

    public static String buildGroupKey(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, null, changeQuickRedirect, true, "f5e6f66fffb57be3d39d0f3a32f95829", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{index}, null, changeQuickRedirect, true, "f5e6f66fffb57be3d39d0f3a32f95829");
        }
        // Index 3 fills the fourth slot with D3, giving
        // AgroupB{defaultGroup}C{sourceTag}D3E{bucketTag}; an index of 0 or below leaves that slot
        // empty, so the sourceTag value runs straight into E.
        String defaultKey = String.format(KEY_FORMAT, "group", AppConfig.defaultGroup,
                AppConfig.sourceTag, index > 0 ? "D" + index : "", AppConfig.bucketTag);
        if (!TextUtils.isEmpty(AppConfig.deviceIdSource)) {
            defaultKey += "G" + AppConfig.deviceIdSource;
        }
        if (!TextUtils.isEmpty(AppConfig.extraInfo)) {
            defaultKey += "H" + AppConfig.extraInfo;
        }
        return defaultKey;
    }
}
