package com.meituan.passport;

/**
 * The account unlock page's outcome (UserUnlockFragment).
 */
public final class UserUnlockHelper {

    private UserUnlockHelper() {
    }

    /** The unlock's outcome: whether it succeeded, and the failure with the lock's message. */
    public interface ResultCallback {
        void onResult(boolean success, Exception error);
    }
}
