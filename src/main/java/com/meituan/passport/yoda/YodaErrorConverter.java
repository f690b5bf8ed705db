/*
 * Adapts a YodaHelper.AboutView to the ExceptionHandler interface. The view is stored at
 * construction, and shouldHandle passes it, the ApiException and the sync flag to the static
 * YodaHelper.AboutView.handle. Both methods first ask PatchProxy whether a replacement is
 * registered, and if one is, they return its result instead.
 */
package com.meituan.passport.yoda;

import com.meituan.passport.converter.ExceptionHandler;
import com.meituan.passport.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class YodaErrorConverter implements ExceptionHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final YodaHelper.AboutView handler;

    public static ExceptionHandler create(YodaHelper.AboutView handler) {
        Object[] args = {handler};
        ChangeQuickRedirect redirect = YodaErrorConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "29f6776a70a36cf7619f9c0f85c96c05", 4611686018427387904L)) {
            return (ExceptionHandler) PatchProxy.accessDispatch(args, null, redirect, true,
                    "29f6776a70a36cf7619f9c0f85c96c05");
        }
        return new YodaErrorConverter(handler);
    }

    public YodaErrorConverter(YodaHelper.AboutView handler) {
        this.handler = handler;
    }

    @Override
    public boolean shouldHandle(ApiException source, boolean sync) {
        // The args array holds only objects, so sync is boxed as a Byte of 1 or 0.
        Object[] args = {source, new Byte(sync ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = YodaErrorConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3a5977da38fefcdfba11840b395abe17", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "3a5977da38fefcdfba11840b395abe17");
        }
        // The whole decision is delegated, and the result is returned unchanged.
        return YodaHelper.AboutView.handle(handler, source, sync);
    }

}
