package com.meituan.qcs.r.module.knb.api;

/**
 * The web container's environment as the developer settings switch it: the test environment,
 * the web host and the swim lane that web links are routed to.
 */
public interface IEnvironmentService {

    void setDebugEnvironment(boolean test);

    void setWebUrl(String host);

    void setSwimLane(String swimLane);
}
