package com.meituan.qcs.driver.module.wifi;

/**
 * WifiConnectTask calls onFail with code 0 on the main thread when a cancelled task stops.
 */
public interface CancelCallback {
    /**
     * 取消失败
     * @param code 错误码
     * @param error 错误描述
     */
    void onFail(int code, String error);
}
