package com.meituan.sankuai.navisdk_ui.map.route;

/** What a successful route calculation changed; sent to the agents with "msg_key_calculate_success". */
public class CalculateRouteSuccessBean {
    public int routeType;
    public boolean isMainPathChanged;
    public boolean isRouteRecommendChanged;
}
