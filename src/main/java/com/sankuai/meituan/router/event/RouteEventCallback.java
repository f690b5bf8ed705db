package com.sankuai.meituan.router.event;

/**
 * Told of each route's log event, with its result, that RouteEventManager hands on.
 */
public interface RouteEventCallback {
    void onEvent(LogEvent logEvent);
}
