package com.meituan.qcs.android.navi.base.gpsprovider;

import android.support.annotation.Nullable;

import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;

/**
 * GPS提供者
 */
public interface GpsProvider {

    /**
     * 获取gps数据
     *
     * @return gps数据
     */
    NaviMapLocation getEntry();

    /**
     * 开启Gps定位
     */
    void start();

    /**
     * 关闭 GPS定位
     */
    void stop();

    /**
     * 设置gps数据回调接口
     *
     * @param callback 回调
     */
    void setCallback(@Nullable GpsEventListener callback);

    /**
     * 释放Gps相关资源
     */
    @Deprecated
    void destroy();
}
