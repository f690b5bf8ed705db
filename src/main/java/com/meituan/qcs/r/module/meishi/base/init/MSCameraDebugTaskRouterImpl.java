/*
 * Implements the camera debug task router by building an explicit Intent that targets
 * MSHomeActivity. It only creates the Intent and starts nothing itself.
 */
package com.meituan.qcs.r.module.meishi.base.init;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.meishi.view.MSHomeActivity;
import com.meituan.qcs.r.module.safety.api.IMSCameraDebugTaskRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCameraDebugTaskRouterImpl implements IMSCameraDebugTaskRouter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @NonNull
    public Intent createDebugTaskIntent(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6284401df4b85c6990e5061d25a459b", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6284401df4b85c6990e5061d25a459b");
        }
        // A new Intent is built on each call, so callers may add extras or flags without affecting
        // others.
        return new Intent(context, MSHomeActivity.class);
    }
}
