/*
 * Lets Flutter observe driver logout. On `start`, the handler registers itself as a listener on
 * the user profile of `UserManagerImpl`, and each `onLogout` sends one event through
 * `EventCenter`. On `stop`, it unregisters. Arguments naming another notification get false.
 */
package com.meituan.qcs.r.plugins.dispatch.notification;

import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.plugins.EventCenter;
import com.meituan.qcs.r.user.listener.UserListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells Flutter when the driver is logged out (by the logout call or a kick-out):
 * {"name": NAME}.
 */
public class LogoutNotification implements NotificationHandler, UserListener {
    public static final String NAME = "QCSDriverLogoutNotification";

    @Override
    public boolean start(Map args) {
        // Case-insensitive match. A missing name gives false.
        if (args == null || !NAME.equalsIgnoreCase((String) args.get("name"))) {
            return false;
        }
        // Removed first, so a second start leaves one registration.
        UserManagerImpl.getInstance().getUserProfile().removeUserListener(this);
        UserManagerImpl.getInstance().getUserProfile().addUserListener(this);
        return true;
    }

    @Override
    public boolean stop(Map args) {
        if (args == null || !NAME.equalsIgnoreCase((String) args.get("name"))) {
            return false;
        }
        // Removing also runs when nothing was registered.
        UserManagerImpl.getInstance().getUserProfile().removeUserListener(this);
        return true;
    }

    @Override
    public void onLogout() {
        Map<String, Object> event = new HashMap<>();
        event.put("name", NAME);
        EventCenter.getInstance().sendEvent(event);
    }

    /**
     * Login, cancel and update events send nothing to Flutter.
     */
    @Override
    public void onLogin() {
    }

    @Override
    public void onLogCancel() {
    }

    @Override
    public void onLogUpdate() {
    }
}
