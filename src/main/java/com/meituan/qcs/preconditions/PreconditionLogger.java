package com.meituan.qcs.preconditions;

import com.meituan.qcs.logger.Logger;

/**
 * Writes each failed precondition check to the app's log, tagged with the checked class.
 */
public class PreconditionLogger implements ErrorReporter {

    @Override
    public void report(Class tagClass, String keyFlag, String message) {
        Logger.error(tagClass == null ? "Precondition" : tagClass.getSimpleName(), keyFlag + ": " + message);
    }
}
