package com.meituan.qcs.r.user.listener;

/**
 * 司机 ID 改变时回调的监听接口。
 */
public interface DriverIdListener {
    /**
     * 司机 ID 改变
     * @param oldDriverId 原来的 ID
     * @param newDriverId 新的 ID
     */
    void onDriverIdChanged(String oldDriverId, String newDriverId);
}
