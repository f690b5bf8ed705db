/*
 * Runs x.a for one key on the store that q.a opens for spFileName, at most once per key.
 * Completion is recorded as a boolean flag entry in that same store.
 */
package com.meituan.passport.utils;

import android.content.Context;
import android.support.annotation.RestrictTo;

import com.meituan.android.cipstorage.q;
import com.meituan.android.cipstorage.u;
import com.meituan.android.cipstorage.x;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 通用 SharedPrefs → CIPStorage 数据导入工具（导入一次）。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SharedPrefsMigrator {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Put in front of the key to form its flag name, e.g. key "token" gives the flag
     * "passportNeedImportFromSP_token".
     */
    private static final String IMPORT_FLAG_PREFIX = "passportNeedImportFromSP_";

    /**
     * 从 SharedPreferences 导入 key 对应的数据到 CIPStorage，已导入过时跳过。
     */
    public static void importFromSharedPrefs(Context context, String spFileName, String key) {
        Object[] objArr = {context, spFileName, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "97b7f366c53373f267a1fa2fdca459fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "97b7f366c53373f267a1fa2fdca459fe");
            return;
        }
        try {
            q storage = q.a(context, spFileName);
            String flag = IMPORT_FLAG_PREFIX + key;
            // A missing flag reads as false, so the first call for a key always goes ahead.
            if (storage.b(flag, false)) {
                return;
            }
            x.a(storage, u.f, key);
            // The flag is written only after x.a returns. If x.a or q.a throws, the flag stays
            // false and the next call tries again.
            storage.a(flag, true);
        } catch (Throwable ignored) {
        }
    }
}
