package com.meituan.taxi.android.app;

import com.meituan.android.common.utils.IMTGuardReporter;

/**
 * Takes the errors that the security guard reports and hands them to the app's exception report.
 */
final class CommandReceiver implements IMTGuardReporter {
    private static final CommandReceiver INSTANCE = new CommandReceiver();

    private CommandReceiver() {
    }

    static CommandReceiver getInstance() {
        return INSTANCE;
    }

    @Override
    public void report(Throwable th) {
        MApplication.reportException(th);
    }
}
