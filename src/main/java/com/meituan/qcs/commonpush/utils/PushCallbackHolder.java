/*
 * Holds one static PriorityProvider and reports its priority as the push status, falling back to 0
 * while no provider is registered.
 */
package com.meituan.qcs.commonpush.utils;

import com.meituan.qcs.commonpush.interfaces.PriorityProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushCallbackHolder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Each setCallback call replaces this; passing null is accepted and makes getPushStatus return
     * 0 again.
     */
    private static PriorityProvider callback;

    public PushCallbackHolder() {
    }

    public static void setCallback(PriorityProvider provider) {
        callback = provider;
    }


    public static int getPushStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "916b1c47310838961ddbb357470aac7b", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr,
                    null, changeQuickRedirect, true, "916b1c47310838961ddbb357470aac7b");
        }
        return callback == null ? 0 : callback.getPriority();
    }
}
