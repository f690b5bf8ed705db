package com.meituan.sankuai.navisdk.routeplan.dataservice;

import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.tbt.model.response.NaviRouteResponse;
import com.sankuai.meituan.retrofit2.Response;

/**
 * Receives the result of each route request. At most one method runs per call, and a 200 response
 * with no body calls neither.
 */
public interface INaviRouteListener {

    /**
     * 路径规划请求成功后的回调
     *
     * @param serviceType    服务类型
     * @param response       服务返回的响应
     * @param naviRouteOption 全部请求参数
     */
    void onNaviRouteSuccess(int serviceType, Response<NaviRouteResponse> response, NaviRouteOptions naviRouteOption);
    /**
     * 路径规划请求失败后的回调
     *
     * @param serviceType    服务类型
     * @param error          错误信息
     * @param naviRouteOption 全部请求参数
     * @param httpCode       服务返回的http状态码
     */
    void onNaviRouteError(int serviceType, NaviError error, NaviRouteOptions naviRouteOption,int httpCode);
}
