package com.meituan.qcs.r.module.meishi.view;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Calls may arrive off the main thread; MSWifiActivity posts its UI work to the main looper.
 */
public interface WifiView {

    /**
     * 设置车牌号
     *
     * @param plate 车牌号
     */
    void setPlateText(String plate);

    /**
     * 页面状态更新
     *
     * @param status 页面状态
     */
    void updateStatus(int status, int error, int wifiError, String info);

    /**
     * 获取Context
     *
     * @return Context
     */
    @NonNull
    Context getContext();
}
