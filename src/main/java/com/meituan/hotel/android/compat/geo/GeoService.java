/*
 * Contract for location lookups: a fetch bounded by a timeout in seconds, plus the last request
 * time and the cache size.
 */
package com.meituan.hotel.android.compat.geo;

import com.meituan.hotel.android.compat.bean.LocationInfo;

/**
 * 对外提供位置相关信息
 */
public interface GeoService {

    long INVALID_ID = -1;

    /**
     * 定位，GPS，基站等
     */
    LocationInfo getLocation(long timeoutSecond);

    /**
     * 返回最后请求时间，针对请求条件进行处理
     */
    long getLastUpdateTime();

    /**
     * 获取缓存数据大小
     */
    long getCacheSize();
}
