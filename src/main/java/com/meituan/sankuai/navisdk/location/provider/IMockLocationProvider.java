package com.meituan.sankuai.navisdk.location.provider;

import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.Point;

import java.util.List;

public interface IMockLocationProvider extends ILocationProvider {
    /**
     * Set the speed of the simulated GPS point move
     */
    void setSpeed(int speed);
    /**
     * Points the simulated fix moves along. updateRoute derives them from a navigation path.
     */
    void setRoute(List<Point> routePoints);

    void updateRoute(NaviPath naviPath);
}
