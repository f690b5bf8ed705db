/*
 * Holds navigation tuning values as public fields that callers may overwrite; with the defaults,
 * ten retries spaced 5000 ms apart add up to 50 seconds.
 */
package com.tencent.tencentmap.navisdk.data;

public class NavConfig {

    // 初始化导航config数据
    // 请求路况重试间隔，默认 5s,单位毫秒
    public int reTryDelayTime = 5000;
    // 手动触摸地图后，动画再次回到导航视角的停留时间，默认5s
    public int mapRecoverAfterTouch = 5000;
    // 获取路况重试次数，默认是10
    public int retryCount = 10;
}
