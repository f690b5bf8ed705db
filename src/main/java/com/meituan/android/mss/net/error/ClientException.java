/*
 * Carries a client-side failure as plain data, not as a thrown exception: a category code, a
 * reason code, an optional text reason and an optional cause. Each constructor fills a different
 * subset of these. Fields a constructor skips keep Java defaults, so exceptionType reads 0
 * (TYPE_NONE) and reason or throwable reads null. toString and getErrorInfo render all four fields
 * on one line.
 */
package com.meituan.android.mss.net.error;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClientException {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Category codes stored in exceptionType. The constructors accept any int, and nothing here
     * checks the value against this list.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_GENERIC = 1;
    public static final int TYPE_NETWORK = 100;
    public static final int TYPE_TIMEOUT = 101;
    public static final int TYPE_PARSE = 102;
    public static final int TYPE_IO = 103;
    public static final int TYPE_SIGN = 104;
    public static final int TYPE_UNKNOWN_HOST = 105;
    public static final int TYPE_ABORTED = 106;
    public static final int TYPE_CANCELLED = 107;
    public static final int TYPE_SERVER = 108;

    private int exceptionType;
    private int reasonType;
    private String reason;
    private Throwable throwable;

    /**
     * Leaves exceptionType at 0 and wraps the reason in an IllegalArgumentException. getThrowable
     * is therefore set, and its message equals getReason.
     */
    public ClientException(String reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, "6d60e694df5c1335c76f34d1ad10b800", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, "6d60e694df5c1335c76f34d1ad10b800");
            return;
        }
        this.reason = reason;
        this.throwable = new IllegalArgumentException(reason);
    }

    public ClientException(int exceptionType, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{exceptionType, throwable}, this, changeQuickRedirect, false, "6ae63e50c12cbe65edbac9aa6392e867", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exceptionType, throwable}, this, changeQuickRedirect, false, "6ae63e50c12cbe65edbac9aa6392e867");
            return;
        }
        this.exceptionType = exceptionType;
        this.throwable = throwable;
    }

    /**
     * No cause is kept, so getThrowable returns null and toString shows "throwable=null".
     */
    public ClientException(int exceptionType, int reasonType) {
        if (PatchProxy.isSupport(new Object[]{exceptionType, reasonType}, this, changeQuickRedirect, false, "c5ae2a81b476fd00025fa0c44e087931", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exceptionType, reasonType}, this, changeQuickRedirect, false, "c5ae2a81b476fd00025fa0c44e087931");
            return;
        }
        this.exceptionType = exceptionType;
        this.reasonType = reasonType;
    }

    public ClientException(int exceptionType, int reasonType, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{exceptionType, reasonType, throwable}, this, changeQuickRedirect, false, "d309d6a5dca4127f0afb2c9d1692fb48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exceptionType, reasonType, throwable}, this, changeQuickRedirect, false, "d309d6a5dca4127f0afb2c9d1692fb48");
            return;
        }
        this.exceptionType = exceptionType;
        this.reasonType = reasonType;
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public int getReasonType() {
        return reasonType;
    }

    public int getExceptionType() {
        return exceptionType;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Returns the same text as toString, under the name ServiceException also uses for its
     * summary.
     */
    public String getErrorInfo() {
        return toString();
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "522206fd21ce7741bb19df7ddf07cb30", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "522206fd21ce7741bb19df7ddf07cb30");
        }
        // Shows only the cause's message, not its class or stack, and shows a missing reason as
        // 'null'. Example: TYPE_TIMEOUT with reasonType 0 and no cause gives
        // "ClientException{exceptionType=101, reasonType=0, throwable=null, reason='null'}".
        return "ClientException{" +
                "exceptionType=" + exceptionType +
                ", reasonType=" + reasonType +
                ", throwable=" + (throwable != null ? throwable.getMessage() : "null") +
                ", reason='" + reason + '\'' +
                '}';
    }
}
