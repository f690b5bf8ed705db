/*
 * Implements IOilCzbRouter so that callers can reach OilCzbActivity. createIntent returns a plain
 * explicit intent for the caller to start. start delegates to OilCzbActivity.start, which adds
 * FLAG_ACTIVITY_NEW_TASK for non-activity contexts.
 */
package com.meituan.qcs.r.module.homepage.oil;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.homepage.api.IOilCzbRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OilCzbRouterImpl implements IOilCzbRouter {
    public static ChangeQuickRedirect redirectTarget;

    @Override
    public Intent createIntent(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirectTarget, false, "0aab73dfd0d9e683dcc016d79bdb0771", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, redirectTarget, false, "0aab73dfd0d9e683dcc016d79bdb0771");
        }
        // No flags are set here, so a caller that starts this intent from a non-activity context
        // must add FLAG_ACTIVITY_NEW_TASK itself.
        return new Intent(context, OilCzbActivity.class);
    }

    @Override
    public void start(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirectTarget, false, "8e826e4a86cf2d25f04e2799e979d661", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirectTarget, false, "8e826e4a86cf2d25f04e2799e979d661");
            return;
        }
        OilCzbActivity.start(context);
    }
}
