/*
 * Watches screen-on, screen-off and user-present broadcasts for one monitor and looks up that
 * monitor's listener for each. Screen-on and user-present events count only when the keyguard is
 * not restricting input. ScreenStateReceiver reaches the monitor's private listener through the
 * static getListener accessor and asks KeyguardUtil whether the device is locked. The receiver's
 * monitor field must be set before any broadcast arrives.
 */
package com.meituan.android.mtplayer.utils;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenStateMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String TAG;
    private ScreenStateListener listener;

    public interface ScreenStateListener {
    }

    /**
     * Every broadcast is ignored while the monitor's listener is null, so none of the action
     * checks run until a listener exists.
     */
    private static class ScreenStateReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Assigned from outside after construction. If it is still null when onReceive runs,
         * getListener throws a NullPointerException.
         */
        public ScreenStateMonitor monitor;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "32634ac21a06ecafdedb4fd2a4fbf9d5", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "32634ac21a06ecafdedb4fd2a4fbf9d5", new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else if (ScreenStateMonitor.getListener(monitor) != null) {
                // The listener declares no callbacks, so each event only looks it up.
                if ("android.intent.action.SCREEN_ON".equals(intent.getAction()) && !KeyguardUtil.isScreenLocked(context)) {
                    ScreenStateMonitor.getListener(monitor);
                } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    // Screen-off needs no keyguard check, because turning the screen off counts
                    // whatever the lock state.
                    ScreenStateMonitor.getListener(monitor);
                } else if ("android.intent.action.USER_PRESENT".equals(intent.getAction()) && !KeyguardUtil.isScreenLocked(context)) {
                    // Example: turning the screen on at a lock screen fails the first branch
                    // because isScreenLocked is true, so nothing happens. Unlocking then sends
                    // USER_PRESENT with the keyguard gone, and this branch runs.
                    ScreenStateMonitor.getListener(monitor);
                }
            }
        }
    }

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e8c08c0c26bb7fbd91629131f287b411", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e8c08c0c26bb7fbd91629131f287b411", new Class[0], Void.TYPE);
        } else {
            TAG = ScreenStateMonitor.class.getSimpleName();
        }
    }

    /**
     * Static accessor that lets the nested receiver read the private field. A null argument throws
     * a NullPointerException.
     */
    public static ScreenStateListener getListener(ScreenStateMonitor screenStateMonitor) {
        return screenStateMonitor.listener;
    }

    public static final class KeyguardUtil {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Returns true while the keyguard is showing or input is otherwise restricted, via
         * inKeyguardRestrictedInputMode. The literal "keyguard" is the value of
         * Context.KEYGUARD_SERVICE.
         */
        public static boolean isScreenLocked(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d9d5211929c356638697b80c3187bf07", 4611686018427387904L, new Class[]{Context.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d9d5211929c356638697b80c3187bf07", new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
            }
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
            return keyguardManager.inKeyguardRestrictedInputMode();
        }
    }
}
