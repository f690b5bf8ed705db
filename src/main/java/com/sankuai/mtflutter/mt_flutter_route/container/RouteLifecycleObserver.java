package com.sankuai.mtflutter.mt_flutter_route.container;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

/**
 * Tells the Dart side of the app process going to the foreground and back: "resumed" when the
 * process resumes, "inactive" when it pauses, "paused" when it stops.
 */
public class RouteLifecycleObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        RouteEngineManager.getInstance().sendAppLifecycle("resumed");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        RouteEngineManager.getInstance().sendAppLifecycle("inactive");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        RouteEngineManager.getInstance().sendAppLifecycle("paused");
    }
}
