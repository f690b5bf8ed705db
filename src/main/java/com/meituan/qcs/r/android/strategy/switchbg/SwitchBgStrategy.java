/*
 * Connects the background reminder flow to app lifecycle events through one static
 * SwitchBgRemindController. Once past its product check, startTracking arms the kill-app reminder
 * if the timestamp left by a previous run is already older than the interval, then registers a
 * listener. On background the listener stores the current time while an order is ongoing; on
 * foreground it asks the controller to choose a reminder and plays the matching alert text.
 */
package com.meituan.qcs.r.android.strategy.switchbg;

import android.text.TextUtils;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.rider.module.toolkit.app.AppLifecycleListener;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;

/**
 * 后台事件监测策略
 */
public class SwitchBgStrategy {

    /**
     * Written here on background only while an order is ongoing, and by the controller after each
     * foreground check that passes its guards.
     */
    public static final String BACKGROUND_TIME_KEY = "enter_background_time";
    /**
     * Created once at class load; its kill-app flag is the state shared between startup and the
     * foreground callbacks.
     */
    private static SwitchBgRemindController remindController = new SwitchBgRemindController();

    public static SwitchBgRemindController getRemindController() {
        return remindController;
    }

    public static void startTracking() {
        if (!TextUtils.equals("taxi", "kuai") && !TextUtils.equals("taxi", "tenant")) {
            return;
        }

        long timeNow = System.currentTimeMillis();
        // Example with a 5-minute interval: a timestamp from 12 minutes ago arms the flag, so if
        // the app later goes to background and returns within 2 minutes, the kill-app reminder
        // plays instead of nothing.
        if (timeNow - PreferenceStore.getDefault().getLong(BACKGROUND_TIME_KEY, timeNow) >= remindController.getTimeInterval()) {
            remindController.setTimeOutRemindShown(true);
        }
        ForegroundTracker.getInstance().addForegroundListener(new AppLifecycleListener() {
            @Override
            public void onForeground() {
                CarrierLogger.logEventDefault("qcs_r", "lifeCycle", "App Foreground");
                // The first reminder uses the first-alert text, while the kill-app and timeout
                // reminders both use the timeout text and differ only in their log tag.
                getRemindController().notifyBackgroundDuration(new SwitchBgRemindController.SwitchBgRemindListener() {
                    @Override
                    public void onFirstBackground(long time) {
                        getRemindController().playRemindSound(getRemindController().getFirstAlert(), time, "firstFriendRemind");
                    }

                    @Override
                    public void onKillAppRemind(long time) {
                        getRemindController().playRemindSound(getRemindController().getTimeOutAlert(), time, "killAppRemind");
                    }

                    @Override
                    public void onTimeOutRemind(long time) {
                        getRemindController().playRemindSound(getRemindController().getTimeOutAlert(), time, "timeOutRemind");
                    }
                });
            }

            @Override
            public void onBackground() {
                CarrierLogger.logEventDefault("qcs_r", "lifeCycle", "App Background");
                // No timestamp is stored without an ongoing order, so the next foreground measures
                // from the last recorded time.
                if (getRemindController().canRemind()) {
                    PreferenceStore.getDefault().putLong(BACKGROUND_TIME_KEY, System.currentTimeMillis());
                }
            }
        });
    }
}
