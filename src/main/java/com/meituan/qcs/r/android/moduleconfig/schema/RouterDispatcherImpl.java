/*
 * Lets code that holds only IRouterDispatcher open schema URLs without calling the router itself.
 * Both methods pass the Context or Activity and the schema string to the QcsRouter singleton. The
 * Activity variant also passes along the caller's requestCode.
 */
package com.meituan.qcs.r.android.moduleconfig.schema;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.knb.IRouterDispatcher;
import com.meituan.qcs.r.schema.router.QcsRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RouterDispatcherImpl implements IRouterDispatcher {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void openUrl(@NonNull Context context, @NonNull String schema) {
        if (PatchProxy.isSupport(new Object[]{context, schema}, this, changeQuickRedirect, false, "bbe066856257f561be059c49faf22e15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, schema}, this, changeQuickRedirect, false, "bbe066856257f561be059c49faf22e15");
            return;
        }
        // A plain Context is enough here because no request code travels with the route.
        QcsRouter.getInstance().route(context, schema);
    }

    @Override
    public void openActivityUrl(@NonNull Activity context, @NonNull String schema, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, schema, new Integer(requestCode)}, this, changeQuickRedirect, false, "bffcab56af0810f22f8a9ac06491df1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, schema, new Integer(requestCode)}, this, changeQuickRedirect, false, "bffcab56af0810f22f8a9ac06491df1e");
            return;
        }
        // Needs an Activity rather than a plain Context because a request code is passed with it;
        // openUrl carries no such code.
        QcsRouter.getInstance().route(context, schema, requestCode);
    }
}
