/*
 * Wraps a b built on the React context, calling c once at construction and e on release.
 */
package com.meituan.android.mrn.debug.websocket.message;

import com.facebook.react.bridge.ReactContext;

public class ReactFpsMonitor implements MetricSource {
    private com.facebook.react.modules.debug.b monitor;

    public ReactFpsMonitor(ReactContext reactContext) {
        monitor = new com.facebook.react.modules.debug.b(reactContext);
        monitor.c();
    }

    @Override
    public String value() {
        if (monitor == null) {
            return "";
        }
        // Both readings are capped at 60 and truncated to int, giving text such as "58,60"; m is
        // called after each read.
        double jsFps = monitor.f() <= 60 ? monitor.f() : 60;
        double uiFps = monitor.g() <= 60 ? monitor.g() : 60;
        monitor.m();
        return (int) (jsFps) + "," + (int) (uiFps);
    }

    public void release(){
        if (monitor != null){
            monitor.e();
        }
    }

}
