/*
 * Exposes the privacy library's content-resolver factory as one static call that takes a context
 * and app id and returns the resolver of type s.
 */
package com.dianping.titans.utils;

import android.content.Context;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.s;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrivacyUtils {

    public static ChangeQuickRedirect redirect;

    public static s createPrivacyResolver(Context context, String appId) {
        Object[] objArr = {context, appId};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        // A claiming patch redirect returns its own resolver; otherwise both arguments pass
        // unchanged to Privacy.createContentResolver.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e221e2212951e995c0da2bf3a4035455", 4611686018427387904L)) {
            return (s) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e221e2212951e995c0da2bf3a4035455");
        }
        return Privacy.createContentResolver(context, appId);
    }
}
