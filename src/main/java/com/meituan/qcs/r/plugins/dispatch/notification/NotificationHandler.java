package com.meituan.qcs.r.plugins.dispatch.notification;

import java.util.Map;

/**
 * A native event source that Flutter observes through "addObserver" and "removeObserver". While
 * started, each event goes to Flutter over EventCenter as a map whose "name" is the handler's
 * notification name.
 */
public interface NotificationHandler {
    /**
     * Starts observing when the arguments name this handler.
     * @param args the arguments from Dart, "name" first
     * @return whether this handler took the arguments
     */
    boolean start(Map args);

    /**
     * Stops observing when the arguments name this handler.
     * @param args the arguments from Dart, "name" first
     * @return whether this handler took the arguments
     */
    boolean stop(Map args);
}
