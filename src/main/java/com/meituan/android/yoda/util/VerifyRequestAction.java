/*
 * Singleton subscriber that forwards each item emitted by the debounced subject in SchemeUtil to
 * SchemeUtil.handleRequest, which does the type check itself.
 */
package com.meituan.android.yoda.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyRequestAction implements rx.functions.Action1<Object> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created eagerly and shared; getSubject subscribes this one instance when it first builds the
     * subject.
     */
    private static final VerifyRequestAction INSTANCE = new VerifyRequestAction();

    public static rx.functions.Action1<Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b95d17a57f1bc218a369f1d4062d18a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b95d17a57f1bc218a369f1d4062d18a8");
        } else {
            SchemeUtil.handleRequest(obj);
        }
    }
}
