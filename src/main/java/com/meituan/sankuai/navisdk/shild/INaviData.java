/*
 * Callback contract for navigation data: location and guidance-info updates, view bind and unbind,
 * start and stop of navigation with an arrival flag, and map clearing.
 */
package com.meituan.sankuai.navisdk.shild;

import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;

public interface INaviData {

    void onLocationUpdate(NaviLocation location);

    void onNaviInfoUpdate(NaviInfo naviInfo);

    void onViewBind();

    void onViewUnBind();

    void onStartNavigation();

    void onStopNavigation(boolean isArrived);

    void onMapClear();
}
