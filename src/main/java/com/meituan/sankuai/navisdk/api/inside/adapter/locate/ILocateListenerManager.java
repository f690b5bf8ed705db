package com.meituan.sankuai.navisdk.api.inside.adapter.locate;

/**
 * 地图定位监听管理
 */
@Deprecated
public interface ILocateListenerManager {
    /**
     * 注册位置监听
     *
     * @param freq      定位结果回调频率
     * @param listener  回调接口
     */
    void addListener(int freq, ILocateListener listener);

    /**
     * 取消注册位置监听
     *
     * @param listener  回调接口
     */
    void removeListener(ILocateListener listener);
}
