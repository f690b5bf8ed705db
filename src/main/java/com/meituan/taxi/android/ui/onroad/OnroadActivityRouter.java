/*
 * Implements IOnRoadRouter by forwarding both navigation calls to OnRoadActivity.launch. openPage
 * passes null as the reOrderState, while openPageWithParam passes its argument through unchanged.
 * How launch treats either value is up to OnRoadActivity.
 */
package com.meituan.taxi.android.ui.onroad;

import android.content.Context;

import com.meituan.qcs.r.onroad.api.IOnRoadRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnroadActivityRouter implements IOnRoadRouter {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Holds no state, so the constructor body is only the PatchProxy check.
     */
    public OnroadActivityRouter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "021ac7b86ccaa02f1d397cc2a3f80a9b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "021ac7b86ccaa02f1d397cc2a3f80a9b", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final void openPage(Context context, String orderId) {
        if (PatchProxy.isSupport(new Object[]{context, orderId}, this, patchRedirect, false, "1d5e1be6023d1921fba2282c77ea32c5", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, orderId}, this, patchRedirect, false, "1d5e1be6023d1921fba2282c77ea32c5", new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            // Same as openPageWithParam with a null reOrderState.
            OnRoadActivity.launch(context, orderId, null);
        }
    }

    @Override
    public final void openPageWithParam(Context context, String orderId, String reOrderState) {
        if (PatchProxy.isSupport(new Object[]{context, orderId, reOrderState}, this, patchRedirect, false, "7b90a64920e0945077afb4cc13e2aeb4", 4611686018427387904L, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, orderId, reOrderState}, this, patchRedirect, false, "7b90a64920e0945077afb4cc13e2aeb4", new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else {
            OnRoadActivity.launch(context, orderId, reOrderState);
        }
    }
}
