/*
 * Reports a route search in two calls: the start, then the finish with the route list and an error
 * object.
 */
package com.tencent.tencentmap.navisdk.callback.navi;

import com.tencent.tencentmap.navisdk.data.NaviRoute;
import com.tencent.tencentmap.navisdk.data.RouteSearchError;

import java.util.ArrayList;

public interface ISearchRouteCallback {

    void onBeginToSearch();

    void onFinishToSearch(ArrayList<NaviRoute> route, RouteSearchError error);
}
