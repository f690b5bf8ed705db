/*
 * Defines the single callback that a precondition failure is delivered through.
 */
package com.meituan.qcs.preconditions;

public interface ErrorReporter {
    void report(Class tagClass, String keyFlag, String message);
}
