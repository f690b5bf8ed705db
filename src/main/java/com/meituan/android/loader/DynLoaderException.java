/*
 * Checked exception that carries an integer error type alongside its message, so callers can tell
 * load and download failures apart through getErrorType. The constructor first offers the call to
 * a hot-patch redirect before it stores its own fields.
 */
package com.meituan.android.loader;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynLoaderException extends Exception{
    /**
     * Error type codes. The constructor stores any int it is given and does not check that the
     * value is one of these.
     */
    public final static int ERROR_NOT_AVAILABLE_AFTER_INIT_DOWNLOAD = 1;
    public final static int ERROR_LOAD_FAIL_AFTER_INIT_DOWNLOAD = 2;
    public final static int ERROR_LOAD_FAIL = 3;
    public final static int ERROR_LOAD_FAIL_AFTER_TOGGLE_DOWNLOAD = 4;
    public final static int ERROR_TOGGLE_DOWNLOAD_FAIL = 5;
    public final static int ERROR_SOLOADER_LOAD_FAIL = 6;
    public static ChangeQuickRedirect changeQuickRedirect;
    private String message;
    private int errorType;

    public DynLoaderException(String message, int errorType) {
        super(message);
        Object[] args = {message, new Integer(errorType)};
        ChangeQuickRedirect changeQuickRedirect = DynLoaderException.changeQuickRedirect;
        // Hot-patch hook: a loaded patch replaces the constructor body
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a8fa08ee6db4c6d53ea85e0007ccc37a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a8fa08ee6db4c6d53ea85e0007ccc37a");
            return;
        }
        // This is reached only when no patch handled the call. Otherwise the early return leaves
        // message null and errorType 0.
        this.message = message;
        this.errorType = errorType;
    }

    @Nullable
    @Override
    public String getMessage() {
        return message;
    }

    public int getErrorType() {
        return errorType;
    }
}
