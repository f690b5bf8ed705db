/*
 * Decides which voice reminder to play when the app comes back to the foreground during an ongoing
 * order, based on the time since the background timestamp stored under
 * SwitchBgStrategy.BACKGROUND_TIME_KEY. Settings come from the switchBgAlertIntrip map in the
 * remote config, with fallbacks of a 5-minute interval, switch off, and string resources for both
 * texts. notifyBackgroundDuration chooses at most one listener callback: the one-time first
 * reminder, the timeout reminder, or the kill-app reminder armed through setTimeOutRemindShown.
 * playRemindSound passes the chosen text to the shared sound player and logs only stop and error
 * events.
 */
package com.meituan.qcs.r.android.strategy.switchbg;

import com.meituan.qcs.android.voice.base.QcsSoundsPlayerHandler;
import com.meituan.qcs.android.voice.base.SoundSourceCallback;
import com.meituan.qcs.android.voice.base.sound.SoundSource;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.taxi.android.R;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;

import java.util.Map;

public class SwitchBgRemindController {
    public static final String TAG_PREFIX = "switch_bg_";
    public static final String TIME_INTERVAL_KEY = "timeInterval";
    public static final String IS_OPEN_KEY = "isOpen";
    public static final String FIRST_ALERT_KEY = "firstAlert";
    public static final String TIME_OUT_ALERT_KEY = "timeOutAlert";

    public static final String FIRST_TIPS_KEY = "is_first_tips";

    /**
     * Armed from outside at startup when the gap left from the previous run already exceeded the
     * interval; notifyBackgroundDuration consumes it once, on the first short gap.
     */
    private boolean timeOutRemindShown;

    public SwitchBgRemindController() {
        timeOutRemindShown = false;
    }

    public interface SwitchBgRemindListener {
        void onFirstBackground(long time);

        void onKillAppRemind(long time);

        void onTimeOutRemind(long time);
    }

    public void setTimeOutRemindShown(boolean timeOutRemindShown) {
        this.timeOutRemindShown = timeOutRemindShown;
    }

    // 播报阈值 默认5分钟
    public long getTimeInterval() {
        // Minutes from config converted to milliseconds: "10" gives 10 * 60 * 1000 = 600000; an
        // unparseable value is logged and keeps the default 5, giving 300000.
        Map<String, String> extraMap = HornConfigManager.getInstance().getHornConfig().switchBgAlertIntrip;
        if (extraMap != null && extraMap.containsKey(TIME_INTERVAL_KEY)) {
            int interval = 5;
            try {
                interval = Integer.parseInt(extraMap.get(TIME_INTERVAL_KEY));
            } catch (Exception e) {
                CarrierLogger.logEventDefault(TAG_PREFIX, "getTimerInterval", "" + e.getMessage());
            }
            return interval * 60 * 1000L;
        }
        return 5 * 60 * 1000L;
    }

    // 总开关 0-关，1-开
    public int getIsOpen() {
        Map<String, String> extraMap = HornConfigManager.getInstance().getHornConfig().switchBgAlertIntrip;
        if (extraMap != null && extraMap.containsKey(IS_OPEN_KEY)) {
            try {
                // A value that does not parse is logged and treated like a missing key, so the
                // switch reads as off.
                return Integer.parseInt(extraMap.get(IS_OPEN_KEY));
            } catch (Exception e) {
                CarrierLogger.logEventDefault(TAG_PREFIX, "getIsOpen", "" + e.getMessage());
            }
        }
        // 默认值为0
        return 0;
    }

    // 退首个提示音
    public String getFirstAlert() {
        Map<String, String> extraMap = HornConfigManager.getInstance().getHornConfig().switchBgAlertIntrip;
        if (extraMap != null && extraMap.containsKey(FIRST_ALERT_KEY)) {
            try {
                // A present key is returned as stored and takes precedence over the string
                // resource.
                return extraMap.get(FIRST_ALERT_KEY);
            } catch (Exception e) {
                CarrierLogger.logEventDefault(TAG_PREFIX, "getFirstAlert", "" + e.getMessage());
            }
        }
        return AppContext.getContext().getString(R.string.switch_bg_firstFriendRemind);
    }

    // 退后台播报
    public String getTimeOutAlert() {
        Map<String, String> extraMap = HornConfigManager.getInstance().getHornConfig().switchBgAlertIntrip;
        if (extraMap != null && extraMap.containsKey(TIME_OUT_ALERT_KEY)) {
            try {
                return extraMap.get(TIME_OUT_ALERT_KEY);
            } catch (Exception e) {
                CarrierLogger.logEventDefault(TAG_PREFIX, "getTimeOutAlert", "" + e.getMessage());
            }
        }
        return AppContext.getContext().getString(R.string.switch_bg_timeOutRemind);
    }

    // 总提示
    public boolean isFirstTips() {
        // The stored key is the prefix plus FIRST_TIPS_KEY; it reads false until
        // markFirstTipsShown has run once on this install.
        return PreferenceStore.getDefault().getBoolean(TAG_PREFIX + FIRST_TIPS_KEY, false);
    }

    public void markFirstTipsShown() {
        PreferenceStore.getDefault().putBoolean(TAG_PREFIX + FIRST_TIPS_KEY, true);
    }

    public void playRemindSound(String alertText, long time, String tipType) {
        SoundSource source = new SoundSource.SoundSourceBuilder()
                .setPriority(206)
                .setStrategy(3)
                .addInfo(2, alertText)
                .build();

        // The callback only logs; time and tipType are captured so the stop log records which
        // reminder played and after what gap.
        source.setSourceListener(new SoundSourceCallback() {
            @Override
            public void onSourceStart(SoundSource source) {

            }

            @Override
            public void onSourcePause(SoundSource source) {

            }

            @Override
            public void onSourceCancel(SoundSource source) {

            }

            @Override
            public void onSourceStop(SoundSource source) {
                CarrierLogger.logEventDefault(SwitchBgRemindController.TAG_PREFIX, "onTotalPlayFinish",
                        "切后台时间为 " + time + ", " + tipType);
            }

            @Override
            public void onSourceError(SoundSource source, String errorCode, int extra, String errorMsg) {
                CarrierLogger.logEventDefault(SwitchBgRemindController.TAG_PREFIX, "onPlayError",
                        "播报遇到错误 " + errorMsg);
            }

            @Override
            public void onSourceComplete(SoundSource source) {

            }
        });
        QcsSoundsPlayerHandler.getInstance().play(source);
    }

    public boolean canRemind() {
        // Used by SwitchBgStrategy to decide whether a background event records a timestamp.
        return isOrderOngoing();
    }

    // 判断是否有订单
    private boolean isOrderOngoing() {
        int status = OrderManager.getInstance().getStatusOf(OrderType.TYPE_ON_GOING);
        // Only the three status values listed count as an ongoing order for reminders.
        return status == 3 || status == 4 || status == 5;
    }

    public void notifyBackgroundDuration(SwitchBgRemindListener listener) {
        // With no ongoing order, the switch off or no listener, it returns before touching the
        // stored timestamp.
        if (!isOrderOngoing() || getIsOpen() == 0 || listener == null) {
            return;
        }
        long timeNow = System.currentTimeMillis();
        // With no stored timestamp the default is the current time, so diff is 0 and nothing
        // plays; a clock set backwards also gives diff at or below 0.
        long diff = timeNow - PreferenceStore.getDefault().getLong(SwitchBgStrategy.BACKGROUND_TIME_KEY, timeNow);
        if (diff <= 0) {
            return;
        }
        // 总提示：首次切后台播报
        if (!isFirstTips()) {
            // The first reminder ever plays regardless of how short the gap was; after it, the
            // other branches apply.
            listener.onFirstBackground(diff);
            markFirstTipsShown();
        } else {
            // 时间超阈值：后台超时播报
            if (diff >= getTimeInterval()) {
                // Example with a 5-minute interval: a 7-minute gap plays the timeout reminder and
                // leaves the kill-app flag as it was.
                listener.onTimeOutRemind(diff);
            } else {
                // 未超阈值但启动时已超时：被杀后播报
                if (timeOutRemindShown) {
                    // A 2-minute gap plays the kill-app reminder only when the flag is armed;
                    // otherwise nothing plays, but the timestamp below is still reset.
                    listener.onKillAppRemind(diff);
                    // Cleared so the kill-app reminder plays at most once per arming.
                    timeOutRemindShown = false;
                }
            }
        }
        // 记录切后台事件
        PreferenceStore.getDefault().putLong(SwitchBgStrategy.BACKGROUND_TIME_KEY, System.currentTimeMillis());
    }
}
