package com.meituan.crashreporter;

/** Stand-in for the crash reporter SDK's exception entry: hands the exception to {@link CrashReporter}. */
public final class ExceptionReporter {
    private ExceptionReporter() {
    }

    public static void reportException(Throwable throwable, int level, String tag, boolean caught) {
        CrashReporter.reportException(throwable, level, tag, caught);
    }
}
