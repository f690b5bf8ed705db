package com.meituan.sankuai.navisdk.api.inside.adapter.locate;

import com.meituan.android.common.pos.LocationListener;

public interface ILocateController {

    /**
     * 开始定位
     *
     * @param locationListener2 定位回调
     * @param delivery          回调事件间隔 
     * @param timeOut           超时时间
     */
    default void startLocate(LocationListener locationListener2, int delivery, int timeOut) {}

    /**
     * 结束定位
     *
     * @param locationListener2 定位回调
     */
    default void stopLocate(LocationListener locationListener2) {}

    /**
     * MT定位
     */
    @Deprecated
    default void startLoad() {}

    /**
     * MT停止定位
     */
    @Deprecated
    default void stopLoad() {}
}
