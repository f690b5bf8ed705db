/*
 * Forwards JSON exceptions to one globally registered ExceptionHandler under report type 1 and
 * hands the same exception back, so callers can write throw report(e).
 */
package com.meituan.banma.base.common.utils.exception;

import com.meituan.banma.base.common.utils.BmJsonException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BmJsonExceptionReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int REPORT_TYPE_JSON = 1;
    /**
     * Null until setListener is called; while null, report only returns its argument.
     */
    private static ExceptionHandler listener;

    public static void setListener(ExceptionHandler exceptionHandler) {
        listener = exceptionHandler;
    }

    public static BmJsonException report(BmJsonException bmJsonException) {
        Object[] args = {bmJsonException};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a Robust patch covers this method, PatchProxy runs the patch and its result
        // replaces the body below.
        if (PatchProxy.isSupport(args, null, redirect, true, "f657d06a60be8730c5b5259afee41fdf", 4611686018427387904L)) {
            return (BmJsonException) PatchProxy.accessDispatch(args, null, redirect, true, "f657d06a60be8730c5b5259afee41fdf");
        }
        ExceptionHandler handler = listener;
        if (handler != null) {
            handler.handle(1, bmJsonException);
        }
        return bmJsonException;
    }
}
