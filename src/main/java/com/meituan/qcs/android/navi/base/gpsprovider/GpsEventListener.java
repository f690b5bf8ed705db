package com.meituan.qcs.android.navi.base.gpsprovider;

import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;

/**
 * 外部接收GpsProvider数据的回调
 * 说明：外部通过实现该接口，可以在GpsProvider设置该接口的实现来接收数据
 */
public interface GpsEventListener {

    /**
     * 定位事件回调
     */
    void onEntryEvent(NaviMapLocation entry, int what, String log);

    /**
     * 日志回调
     * @param what 错误码
     * @param log 错误信息
     */
    void onStringEvent(String traceId, int what, String log);
}
