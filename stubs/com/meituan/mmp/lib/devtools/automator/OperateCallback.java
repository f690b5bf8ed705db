package com.meituan.mmp.lib.devtools.automator;

/**
 * Stand-in for the MMP SDK's automator callback of one mini-program: the automation script for its
 * service, and the messages sent to its service.
 */
public interface OperateCallback {

    void onMessage(String message);

    void onServiceMessage(String message);
}
