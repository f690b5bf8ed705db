/*
 * Wraps a ResumeChain as an RxJava Func1 so that an error stream can be resumed: call casts its
 * argument to Throwable and returns whatever the handler's resume gives back. Its shape matches
 * what Observable.onErrorResumeNext expects.
 */
package com.meituan.passport.handler.resume;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ErrorHandlerFunc implements rx.functions.Func1 {
    public static ChangeQuickRedirect redirector;
    private final ResumeChain handler;

    public ErrorHandlerFunc(ResumeChain handler) {
        this.handler = handler;
    }

    /**
     * Static factory with the same result as the constructor, except that it first goes through
     * the patch guard.
     */
    public static rx.functions.Func1 create(ResumeChain handler) {
        Object[] objArr = new Object[]{handler};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3ea6969c9839dc88c9cdcc1079280677", 4611686018427387904L)) {
            return (rx.functions.Func1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3ea6969c9839dc88c9cdcc1079280677");
        }
        return new ErrorHandlerFunc(handler);
    }

    @Override // rx.functions.Func1
    public Object call(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bdf49192ae797515cce9ff332a21a514", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bdf49192ae797515cce9ff332a21a514");
        }
        // Any argument that is not a Throwable fails here with ClassCastException; a null argument
        // is passed on as null.
        return this.handler.resume((Throwable) obj);
    }
}
