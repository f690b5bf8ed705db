/*
 * Static factory that returns a fresh listener, interceptor or reporter instance on each call;
 * createNetworkListener() behaves like createNetworkListener(false).
 */
package com.sankuai.meituan.skyeye.library;

import com.sankuai.meituan.router.event.RouteEventListener;
import com.squareup.picasso.Picasso;

public class MonitorFactory {

    public static Picasso.f createImageListener() {

        return new ImageDownloadMonitor();
    }

    public static SkyeyeHookListener createReporter() {
        return new ProtocolJumpMonitor();
    }

    /**
     * The flag is passed straight to the constructor.
     */
    public static SkyeyeHookListener createReporter(boolean sdkFlag) {
        return new ProtocolJumpMonitor(sdkFlag);
    }

    public static NetworkMonitorInterceptor createNetworkListener() {
        return new NetworkMonitor();
    }

    public static NetworkMonitorInterceptor createNetworkListener(boolean sdkFlag) {
        return new NetworkMonitor(sdkFlag);
    }

    public static RouteEventListener createEventDispatcher() {
        return new RouteEventReporter();
    }

}
