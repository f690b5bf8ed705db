/*
 * Adapts a ConfigApplier.ApiExceptionHandler to the ExceptionHandler interface. wrap builds an
 * instance around the given handler, and handle forwards each ApiException and flag, with that
 * stored handler, to the static handleApiException. Both methods first offer their arguments to
 * the Robust patch dispatcher.
 */
package com.meituan.passport.yoda;

import com.meituan.passport.converter.ExceptionHandler;
import com.meituan.passport.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ExceptionConverter implements ExceptionHandler {

    /**
     * Static, so both methods consult the same redirect.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set once at construction and passed unchanged on every handle call.
     */
    private final ConfigApplier.ApiExceptionHandler handler;

    public ExceptionConverter(ConfigApplier.ApiExceptionHandler handler) {
        this.handler = handler;
    }

    public static ExceptionHandler wrap(ConfigApplier.ApiExceptionHandler handler) {
        // Arguments are packed in parameter order; the null receiver below reflects that wrap is
        // static.
        Object[] objArr = {handler};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Robust hotfix: run the patched implementation when one is installed
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f70e9956d7e46211a26d7d3723fb0bad", 4611686018427387904L)) {
            return (ExceptionHandler) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f70e9956d7e46211a26d7d3723fb0bad");
        }
        return new ExceptionConverter(handler);
    }

    @Override // com.meituan.passport.converter.ExceptionHandler
    public boolean handle(ApiException e, boolean z) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch argument array.
        Object[] objArr = {e, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Robust hotfix: run the patched implementation when one is installed
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ef1957c304f4e488ab88484da01ff91c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ef1957c304f4e488ab88484da01ff91c")).booleanValue();
        }
        return ConfigApplier.ApiExceptionHandler.handleApiException(this.handler, e, z);
    }
}
