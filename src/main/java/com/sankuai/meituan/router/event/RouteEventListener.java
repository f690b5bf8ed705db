package com.sankuai.meituan.router.event;

/**
 * Told of each route event that RouteEventManager hands on (a route that had to be transferred).
 */
public interface RouteEventListener {
    void onEvent(RouteEvent routeEvent);
}
