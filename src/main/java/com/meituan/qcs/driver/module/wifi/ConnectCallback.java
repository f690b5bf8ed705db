package com.meituan.qcs.driver.module.wifi;

/**
 * 连接结果回调
 */
public interface ConnectCallback {

    /**
     * 连接成功
     *
     * @param ssid 当前连接的WIFI名称
     */
    void onSuccess(String ssid);

    /**
     * 连接失败
     *
     * @param code 错误码
     * @param error 错误描述
     */
    void onFail(int code, String error);

    /**
     * 连接被取消
     */
    void onCancel();
}
