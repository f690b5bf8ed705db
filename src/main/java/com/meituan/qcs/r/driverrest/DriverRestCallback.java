package com.meituan.qcs.r.driverrest;

/**
 * description:轮询回调
 */
public interface DriverRestCallback {
    /**
     * @param curTime the number of polls run when the callback fires
     */
    void onPoll(int curTime);
}
