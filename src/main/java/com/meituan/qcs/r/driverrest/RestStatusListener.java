/*
 * Callbacks fired when a forced rest begins and when it ends.
 */
package com.meituan.qcs.r.driverrest;

/**
 * description:强制休息轮询状态的监听
 */
public interface RestStatusListener {
    void onRestStarted();

    void onRestStopped();
}
