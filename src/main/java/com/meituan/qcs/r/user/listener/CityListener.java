package com.meituan.qcs.r.user.listener;

/**
 * 司机所在城市改变时回调的监听接口。
 */
public interface CityListener {
    /**
     * 城市改变
     * @param oldCityId 原来的城市 ID
     * @param newCityId 新的城市 ID
     */
    void onCityIdChanged(int oldCityId, int newCityId);
}
