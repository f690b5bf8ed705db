/*
 * Reports re-planning after the vehicle leaves the route: the search starting, its finish with a
 * route list and an error object, a failed retry, and the vehicle being between the forward and
 * return fences.
 */
package com.tencent.tencentmap.navisdk.callback.navi;

import com.tencent.tencentmap.navisdk.data.NaviRoute;
import com.tencent.tencentmap.navisdk.data.RouteSearchError;

import java.util.ArrayList;

public interface ISearchOffRouteCallback {

    /**
     * 即将进行重新规划路线。
     */
    void onBeginToSearch();

    /**
     * 结束请求。
     */
    void onFinishToSearch(ArrayList<NaviRoute> route_list, RouteSearchError error_info);

    /**
     * 规划路线失败。
     */
    void onOffRouteRetryFail();

    /**
     * 当前导航在前后向电子围栏之间。进入该状态有两种情况：
     * <p/>
     * <li>设置电子围栏之后，运动轨迹在前后向电子围栏之间；
     * <li>位于去程电子围栏之后开始折返，还未过返程电子围栏。
     */
    void onNavigationFence();
}
