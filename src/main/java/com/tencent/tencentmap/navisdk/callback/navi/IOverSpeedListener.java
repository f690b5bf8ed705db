/*
 * Notifies a listener about overspeeding through an OverSpeedInfo that carries both the current
 * speed and the limit.
 */
package com.tencent.tencentmap.navisdk.callback.navi;

import com.tencent.tencentmap.navisdk.data.OverSpeedInfo;

public interface IOverSpeedListener {

    /**
     * 当前车速超过限速以后的回调，通知用户当前车速和限速。
     * 用户可根据type类型选择提供不同的提示，例如多少类型的声音文件。
     * @param info
     */
    void OverSpeed(OverSpeedInfo info);
}
