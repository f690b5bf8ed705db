/*
 * Carries a failure from the MSS upload path as a Throwable holding an integer code from the
 * constants below, an optional message and, when the storage client itself reported the failure,
 * its ErrorWrapper. MssUploader passes these to subscribers through onError, and callers read the
 * code to tell which check or stage failed.
 */
package com.meituan.qcs.r.module.vehicle.checker.base.mss;

import android.support.annotation.Nullable;

import com.meituan.android.mss.net.error.ErrorWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("WeakerAccess")
public class MssException extends Throwable {

    /**
     * Codes set by MssUploader: 1 when the local file is missing, 2 when the object path is empty,
     * 3 when no network is available, 4 when the storage client fails or returns no data;
     * MssUploader never uses UNKNOWN.
     */
    public static final int FILE_NOT_EXIST = 1;
    public static final int S3_PATH_EMPTY = 2;
    public static final int POOR_NETWORK = 3;
    public static final int S3_ERROR = 4;
    public static final int UNKNOWN = 5;
    public static ChangeQuickRedirect changeQuickRedirect;

    private int code;
    private String message;
    private ErrorWrapper mssError;

    /**
     * Used for the local precondition failures, so getMssError returns null for them.
     */
    public MssException(@MssCode int code, @Nullable String message) {
        this(code, message, null);
        // The delegated constructor has already stored the fields before this PatchProxy check
        // runs.
        Object[] objArr = {Integer.valueOf(code), message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53d4ce5e003ddb144c66c4b878583d46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53d4ce5e003ddb144c66c4b878583d46");
        }
    }

    public MssException(@MssCode int code, @Nullable String message, @Nullable ErrorWrapper mssError) {
        Object[] objArr = {Integer.valueOf(code), message, mssError};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7bb7b8c5e849033c714621d3ccc8fef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7bb7b8c5e849033c714621d3ccc8fef");
            return;
        }
        this.code = code;
        this.message = message;
        this.mssError = mssError;
    }

    @MssCode
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public ErrorWrapper getMssError() {
        return mssError;
    }

    /**
     * Has source retention and declares no members, so it only marks intent for tooling; nothing
     * restricts which int is passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MssCode {
    }
}
