/*
 * Contract for reading debug switches and the swim lane name, plus a setter for that lane.
 */
package com.meituan.qcs.r.module.dev.api;

/**
 * Dev模块配置设置
 */
public interface IDevConfig {

    boolean isHornDebugEnabled();

    boolean matchesSwimLane(String swimLane);

    void setSwimLane(String name);

    boolean isFloatShown();

    String getSwimLane();

    boolean isFlutterPageMonitorEnabled();
}
