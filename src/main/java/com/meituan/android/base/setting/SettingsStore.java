/*
 * Keeps user settings (image mode, daily recommendation time and switches, coupon-expiry time,
 * event and discover switches) as keyed values behind one preferences object built from the
 * application context and the name mtplatform_settings. Every getter and setter passes a key and
 * the shared mode string to that object, and no setting is cached in fields of this class.
 * getInstance hands out one lazily created shared instance. toBundle snapshots seven values under
 * their keys, and getChangedSettings later compares such a snapshot with the current values and
 * returns only those that differ.
 */
package com.meituan.android.base.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.meituan.android.cipstorage.q;
import com.meituan.android.cipstorage.x;
import com.sankuai.common.utils.ap;

@SuppressLint("CommitPrefEdits")
public final class SettingsStore {

    private static final String settingsKeyPrefix = "settings_";

    /**
     * The public keys are also the Bundle keys written by toBundle and getChangedSettings, so
     * callers read those Bundles with these constants.
     */
    public static final String dailyRecommendEnableKey = settingsKeyPrefix + "is_daily_recommend_enable";
    public static final String discoverRecommendEnableKey = settingsKeyPrefix + "is_discover_recommend_enable";
    public static final String dailyRecommendTimeSetKey = settingsKeyPrefix + "is_daily_recommend_time_set";
    public static final String dailyRecommendTimeManualSetKey = settingsKeyPrefix + "is_daily_recommend_time_manual_set";
    public static final String dailyRecommendHourKey = settingsKeyPrefix + "daily_recommend_hour";
    public static final String dailyRecommendMinuteKey = settingsKeyPrefix + "daily_recommend_minute";
    /**
     * This is the only key without the settings_ prefix, so it is stored as
     * is_event_notification_enable exactly.
     */
    public static final String eventNotificationEnableKey = "is_event_notification_enable";

    private static final String preferencesName = "mtplatform_settings";
    /**
     * Passed as the third argument on every read and write below, alongside the key.
     */
    private static final String preferencesMode = "settings";
    private static final String couponExpiredTimeSetKey = settingsKeyPrefix + "is_coupon_expired_time_set";
    private static final String couponExpiredHourKey = settingsKeyPrefix + "coupon_expired_hour";
    private static final String couponExpiredMinuteKey = settingsKeyPrefix + "coupon_expired_minute";
    private static final String noPicModeKey = settingsKeyPrefix + "no_pic_mode";
    private static final String autoDownloadModeKey = settingsKeyPrefix + "auto_download_mode";
    private static final String couponFetchTimeKey = settingsKeyPrefix + "coupon_fetch_time";

    private static SettingsStore sInstance;

    /**
     * Creates the instance on the first call and returns that same object afterwards; later calls
     * ignore their context argument.
     */
    public static SettingsStore getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new SettingsStore(context);
        }
        return sInstance;
    }

    /**
     * The application context is kept instead of the caller's context, so the cached singleton
     * does not hold on to an Activity.
     */
    private Context appContext;
    private x preferences;

    /**
     * The constructor stays public, so extra instances can exist beside the singleton; each is
     * built with the same name.
     */
    public SettingsStore(final Context context) {
        this.appContext = context.getApplicationContext();
        this.preferences = x.a(q.a(this.appContext, preferencesName));
    }

    public boolean isNoPicMode() {
        return preferences.b(noPicModeKey, false, preferencesMode);
    }

    public void setNoPicMode(final boolean enabled) {
        preferences.a(noPicModeKey, enabled, preferencesMode);
    }

    public boolean isAutoDownloadMode() {
        return preferences.b(autoDownloadModeKey, true, preferencesMode);
    }

    public void setAutoDownloadMode(final boolean enabled) {
        preferences.a(autoDownloadModeKey, enabled, preferencesMode);
    }

    /**
     * Returns true whenever no-picture mode is off; only when it is on does the result come from
     * ap.d on the application context.
     */
    public boolean canDownloadImages() {
        return (!isNoPicMode()) || ap.d(appContext);
    }

    public int getDailyRecommendHour() {
        return preferences.b(dailyRecommendHourKey, 10, preferencesMode);
    }

    public void setDailyRecommendHour(final int hour) {
        preferences.a(dailyRecommendHourKey, hour, preferencesMode);
    }

    public int getDailyRecommendMinute() {
        return preferences.b(dailyRecommendMinuteKey, 30, preferencesMode);
    }

    public void setDailyRecommendMinute(final int minute) {
        preferences.a(dailyRecommendMinuteKey, minute, preferencesMode);
    }

    /**
     * Converts the stored time of day into milliseconds since midnight: 10:30 gives
     * (10*60+30)*60*1000 = 37,800,000. The product is computed in int and widened afterwards, so
     * it stays exact while hour*60+minute is at most 35,791.
     */
    public long getDailyRecommendIntervalMillis() {
        return (getDailyRecommendHour() * 60 + getDailyRecommendMinute()) * 60 * 1000;
    }

    public String getDailyRecommendTimeDisplay() {
        final int hour = getDailyRecommendHour();
        final int minute = getDailyRecommendMinute();
        // Pads single digits with a leading zero and separates with spaced colon, so hour 9 and
        // minute 5 give "09 : 05".
        return (hour > 9 ? hour : "0" + hour) + " : " + (minute > 9 ? minute : "0" + minute);
    }

    public String getDailyRecommendTimeString() {
        final int hour = getDailyRecommendHour();
        final int minute = getDailyRecommendMinute();
        // Same padding as the display form but with a bare colon, so 9 and 5 give "09:05".
        return (hour > 9 ? hour : "0" + hour) + ":" + (minute > 9 ? minute : "0" + minute);
    }

    public boolean isDailyRecommendEnabled() {
        return preferences.b(dailyRecommendEnableKey, true, preferencesMode);
    }

    public void setDailyRecommendEnabled(final boolean enabled) {
        preferences.a(dailyRecommendEnableKey, enabled, preferencesMode);
    }

    public boolean isDailyRecommendTimeSet() {
        return preferences.b(dailyRecommendTimeSetKey, false, preferencesMode);
    }

    /**
     * This flag is separate from the manual flag below and is left out of toBundle and
     * getChangedSettings.
     */
    public void setDailyRecommendTimeSet(final boolean isTimeSet) {
        preferences.a(dailyRecommendTimeSetKey, isTimeSet, preferencesMode);
    }

    public boolean isDailyRecommendTimeManuallySet() {
        return preferences.b(dailyRecommendTimeManualSetKey, false, preferencesMode);
    }

    public void setDailyRecommendTimeManuallySet(final boolean isTimeSet) {
        preferences.a(dailyRecommendTimeManualSetKey, isTimeSet, preferencesMode);
    }

    public boolean isCouponExpiredTimeSet() {
        return preferences.b(couponExpiredTimeSetKey, false, preferencesMode);
    }

    /**
     * Only ever writes true; this class offers no way to clear the flag.
     */
    public void markCouponExpiredTimeSet() {
        preferences.a(couponExpiredTimeSetKey, true, preferencesMode);
    }

    public int getCouponExpiredHour() {
        return preferences.b(couponExpiredHourKey, 11, preferencesMode);
    }

    public void setCouponExpiredHour(final int hour) {
        preferences.a(couponExpiredHourKey, hour, preferencesMode);
    }

    public int getCouponExpiredMinute() {
        return preferences.b(couponExpiredMinuteKey, 0, preferencesMode);
    }

    public void setCouponExpiredMinute(final int minute) {
        preferences.a(couponExpiredMinuteKey, minute, preferencesMode);
    }

    public boolean isEventNotificationEnabled() {
        return preferences.b(eventNotificationEnableKey, true, preferencesMode);
    }

    public void setEventNotificationEnabled(final boolean enabled) {
        preferences.a(eventNotificationEnableKey, enabled, preferencesMode);
    }

    public boolean isDiscoverRecommendEnabled() {
        return preferences.b(discoverRecommendEnableKey, true, preferencesMode);
    }

    public void setDiscoverRecommendEnabled(final boolean enabled) {
        preferences.a(discoverRecommendEnableKey, enabled, preferencesMode);
    }

    /**
     * Holds seven settings; the time-set flag, the coupon values and auto-download mode are not
     * included.
     */
    public Bundle toBundle() {
        final Bundle result = new Bundle();
        result.putBoolean(dailyRecommendEnableKey, isDailyRecommendEnabled());
        result.putBoolean(dailyRecommendTimeManualSetKey, isDailyRecommendTimeManuallySet());
        result.putInt(dailyRecommendHourKey, getDailyRecommendHour());
        result.putInt(dailyRecommendMinuteKey, getDailyRecommendMinute());
        result.putBoolean(eventNotificationEnableKey, isEventNotificationEnabled());
        result.putBoolean(noPicModeKey, isNoPicMode());
        result.putBoolean(discoverRecommendEnableKey, isDiscoverRecommendEnabled());
        return result;
    }

    /**
     * Comparing against a Bundle from toBundle gives only the settings changed since that
     * snapshot, and an empty result means none changed. A key missing from the argument reads as
     * false or 0, so an empty Bundle with current hour 10 puts the hour in the result while a
     * current minute of 0 is left out. No-picture mode is in toBundle but is not compared here, so
     * its changes never appear in the result.
     */
    public Bundle getChangedSettings(final Bundle from) {
        final Bundle result = new Bundle();
        final boolean currentDailyRecommendEnabled = isDailyRecommendEnabled();
        // Each check below reads the current value once, compares it with the snapshot, and copies
        // it into the result only on a mismatch.
        if (!(from.getBoolean(dailyRecommendEnableKey) == currentDailyRecommendEnabled)) {
            result.putBoolean(dailyRecommendEnableKey, currentDailyRecommendEnabled);
        }
        final boolean currentDailyRecommendTimeManualSet = isDailyRecommendTimeManuallySet();
        if (!(from.getBoolean(dailyRecommendTimeManualSetKey) == currentDailyRecommendTimeManualSet)) {
            result.putBoolean(dailyRecommendTimeManualSetKey, currentDailyRecommendTimeManualSet);
        }
        final int currentHour = getDailyRecommendHour();
        if (!(from.getInt(dailyRecommendHourKey) == currentHour)) {
            result.putInt(dailyRecommendHourKey, currentHour);
        }
        final int currentMinute = getDailyRecommendMinute();
        if (!(from.getInt(dailyRecommendMinuteKey) == currentMinute)) {
            result.putInt(dailyRecommendMinuteKey, currentMinute);
        }
        final boolean currentEventNotificationEnabled = isEventNotificationEnabled();
        if (!(from.getBoolean(eventNotificationEnableKey) == currentEventNotificationEnabled)) {
            result.putBoolean(eventNotificationEnableKey, currentEventNotificationEnabled);
        }
        final boolean currentDiscoverRecommendEnabled = isDiscoverRecommendEnabled();
        if (!(from.getBoolean(discoverRecommendEnableKey) == currentDiscoverRecommendEnabled)) {
            result.putBoolean(discoverRecommendEnableKey, currentDiscoverRecommendEnabled);
        }
        // Holds only the differing entries, each with its current value rather than the snapshot
        // value.
        return result;
    }
}
