/*
 * Plain data holder for one location fix: coordinates, address, city name, a service flag and the
 * time the fix was taken.
 */
package com.meituan.hotel.android.compat.bean;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 获取位置相关信息
 */
public class LocationInfo {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Boxed types, so latitude, longitude and inService can be null when unknown, while timestamp
     * defaults to 0.
     */
    public Double latitude;//纬度
    public Double longitude;//经度
    public String address;//地址
    public Boolean inService;//标记所在城市是否服务
    public String cityName;//城市名称
    public long timestamp;// 获取位置的时间戳
}
