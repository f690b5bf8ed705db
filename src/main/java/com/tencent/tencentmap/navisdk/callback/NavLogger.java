/*
 * Receives log text from navigation together with a priority level, which is one of the three
 * constants 1 to 3.
 */
package com.tencent.tencentmap.navisdk.callback;

public interface NavLogger {

    public static final int KEY_PRIORITY = 1;
    public static final int DEBUG_PRIORITY = 2;
    public static final int TEST_PRIORITY = 3;

    void onLog(final int logLevel, final String log);
}
