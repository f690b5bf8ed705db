/*
 * Static entry point that returns a privacy-aware content resolver scoped to a business key, built
 * by the privacy library, with a hotfix hook that can replace the body.
 */
package com.sankuai.titans.result.util;

import android.content.Context;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.s;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrivacyResolvers {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static s createPrivacyResolver(Context context, String biz) {
        Object[] args = {context, biz};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Hotfix dispatch: a loaded patch may replace this method's body
        if (PatchProxy.isSupport(args, null, redirect, true, "7a54531344ee97028135195c095fd498", 4611686018427387904L)) {
            return (s) PatchProxy.accessDispatch(args, null, redirect, true, "7a54531344ee97028135195c095fd498");
        }
        // With no patch active, the context and biz string go straight to the library factory, and
        // its result is returned as is.
        return Privacy.createContentResolver(context, biz);
    }
}
