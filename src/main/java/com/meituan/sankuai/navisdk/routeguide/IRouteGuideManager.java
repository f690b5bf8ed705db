/*
 * Contract for reacting to navigation start and stop, traffic updates and multi-path mode syncing.
 */
package com.meituan.sankuai.navisdk.routeguide;

import com.meituan.sankuai.navisdk.tbt.model.NaviPath;

public interface IRouteGuideManager {
    void onStartNavigation();

    void onStopNavigation();

    void onTbtTrafficStatusUpdated();

    void syncMultiPathSwitch4Tbt();

    void updateRoadConditionToRoute(NaviPath naviPath);
}
