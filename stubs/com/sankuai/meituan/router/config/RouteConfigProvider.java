package com.sankuai.meituan.router.config;

import java.util.List;

/**
 * Stand-in for the Arbiter SDK's local route config source: the routes the app ships, tried when
 * no online route matches.
 */
public interface RouteConfigProvider {
    List<RouteConfig> getConfigs();
}
