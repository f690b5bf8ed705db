package com.tencent.map.navi;

import com.tencent.map.navi.data.CalcRouteResult;
import com.tencent.map.navi.data.RouteData;

import java.util.ArrayList;

/**
 * Stand-in for the Tencent navigation SDK's TencentRouteSearchCallback: the answer to one route
 * search, as a plain route list or error and as the fuller CalcRouteResult.
 */
public interface TencentRouteSearchCallback {
    void onRouteSearchSuccess(ArrayList<RouteData> routes);

    void onRouteSearchFailure(int errorCode, String errorString);

    void onCalcRouteSuccess(CalcRouteResult result);

    void onCalcRouteFailure(CalcRouteResult result);
}
