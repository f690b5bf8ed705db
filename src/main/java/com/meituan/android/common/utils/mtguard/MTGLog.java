package com.meituan.android.common.utils.mtguard;

/**
 * The guard's log to Logan: lines and errors go to the guard's log (MTGuardLog).
 */
public class MTGLog {
    private static final String TAG = "MTGuard";

    public static class MTGuardLog {

        public static void setLogan(String message) {
            com.meituan.android.common.utils.MTGuardLog.info(TAG, message);
        }

        public static void setErrorLogan(Throwable error) {
            com.meituan.android.common.utils.MTGuardLog.report(error);
        }
    }
}
