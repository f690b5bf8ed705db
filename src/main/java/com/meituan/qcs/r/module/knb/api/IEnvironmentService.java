package com.meituan.qcs.r.module.knb.api;

/**
 * Switches the web container's environment: test or product, the web host, and the route (swim
 * lane) value sent with its requests.
 */
public interface IEnvironmentService {

    void setTestMode(boolean test);

    void setHost(String host);

    void setRouteUrl(String routeUrl);
}
