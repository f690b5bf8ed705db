package com.meituan.passport.utils;

/** Reports an error that the passport catches and goes on from; written to the passport's log. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable error) {
        LogUtils.log("ErrorReporter", String.valueOf(error), null);
    }
}
