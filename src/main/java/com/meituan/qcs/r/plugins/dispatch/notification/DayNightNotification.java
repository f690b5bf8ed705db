/*
 * Lets Flutter observe day/night mode changes. On `start`, the handler registers itself with the
 * `DayNightManager` found through `ServiceLocator`, and each mode change is sent to Flutter
 * through `EventCenter`. On `stop`, it unregisters. Arguments naming another notification get
 * false, so the caller can offer them to another handler.
 */
package com.meituan.qcs.r.plugins.dispatch.notification;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.dn.api.DayNightManager;
import com.meituan.qcs.r.plugins.EventCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells Flutter each day/night mode change: {"name": NAME, "isNight": true|false}.
 */
public class DayNightNotification implements NotificationHandler, DayNightManager.ModeListener {
    private static final String TAG = "Flutter-DayNightNotification";
    public static final String NAME = "QCSDayNightModeChangedNotification";

    @Override
    public boolean start(Map args) {
        // The name is compared ignoring case. A missing name gives false, and a name that is not a
        // String makes the cast throw.
        if (args == null || !NAME.equalsIgnoreCase((String) args.get("name"))) {
            return false;
        }
        DayNightManager manager = ServiceLocator.getDefaultService(DayNightManager.class);
        if (manager != null) {
            // Removed first, so a second start leaves one registration.
            manager.removeListener(this);
            manager.addListener(this);
        } else {
            // Still returns true, so the request counts as taken even though no events will come.
            Logger.trace(TAG, "no DayNightManager");
        }
        return true;
    }

    @Override
    public boolean stop(Map args) {
        if (args == null || !NAME.equalsIgnoreCase((String) args.get("name"))) {
            return false;
        }
        DayNightManager manager = ServiceLocator.getDefaultService(DayNightManager.class);
        if (manager != null) {
            manager.removeListener(this);
        }
        return true;
    }

    @Override
    public void onModeChanged(boolean night) {
        // A new map is built for each change.
        Map<String, Object> event = new HashMap<>();
        event.put("name", NAME);
        event.put("isNight", night);
        EventCenter.getInstance().sendEvent(event);
    }
}
