/*
 * Answers named method calls about device settings: whether battery optimization is ignored for
 * this app, whether the on-road notification channel is enabled, and whether overlay and
 * background-start permissions are granted. It also opens the matching system or vendor settings
 * pages. a() routes each method name to one private method, b() lists the same eleven names, and
 * c() gives the service name they are grouped under. Check methods reply with a Boolean computed
 * on the spot. Opening methods start a screen, either from the top activity given by
 * ForegroundTracker or through helper classes, and reply with true or null. The PowerManager and
 * NotificationManager are fetched once and cached in the instance.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.dianping.oppopush.OppoPushUtils;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.homepage.api.IGuidePermission;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.BackgroundSettings;
import com.meituan.qcs.r.module.toolkit.OverlayPermissionUtils;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

/**
 * Each register() call builds a new instance, so the two cached system-service fields are per
 * instance and start out null.
 */
public class AppSettingsHandler implements c_2<Boolean> {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "Flutter-MethodChannel-AppSettings";

    /**
     * One id is used by both the channel check and the channel settings intent, so both refer to
     * the same notification channel.
     */
    private static final String CHANNEL_OF_SERVICE_ON_ROAD = "com.meituan.qcs.r.android.service_on_road_channel";

    /**
     * Set on the first isBatteryOptimizeOpen call from the application context and reused on later
     * calls.
     */
    private PowerManager powerManager;
    /**
     * Set on the first isNotificationChannelOpen call from the application context and reused on
     * later calls.
     */
    private NotificationManager notificationManager;

    /**
     * Dispatches by exact method name; the chosen private method sends its own reply through the
     * callback, so this method only reports that the call was taken.
     */
    @Override
    public boolean a(String methodName, Map arguments,
            e<Boolean> callback) {
        Object[] objArr = new Object[]{methodName, arguments, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When PatchProxy reports support for this method through patchRedirect, the patched
        // result is returned and the switch is skipped; every method in these files opens with the
        // same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "29c955194bab5bed4d3c1c771090e499", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "29c955194bab5bed4d3c1c771090e499")).booleanValue();
        }
        // A String switch compares with equals, so names must match exactly, including case.
        switch (methodName) {
            case "isBatteryOptimizeOpen":
                isBatteryOptimizeOpen(callback);
                break;
            case "isNotificationChannelOpen":
                isNotificationChannelOpen(callback);
                break;
            case "hasAndroidSystemFloatWindowPermission":
                hasAndroidSystemFloatWindowPermission(arguments, callback);
                break;
            case "openAndroidSystemFloatWindow":
                openAndroidSystemFloatWindow(arguments, callback);
                break;
            case "openBackGroundWakeUpSettingPage":
                openBackGroundWakeUpSettingPage(arguments, callback);
                break;
            case "hasAndroidOpenFromBackGroundPermission":
                hasAndroidOpenFromBackGroundPermission(arguments, callback);
                break;
            case "openBatteryOptimizeSetting":
                openBatteryOptimizeSetting(callback);
                break;
            case "openBackAliveSetting":
                openBackAliveSetting(callback);
                break;
            case "openPowerSaveSetting":
                openPowerSaveSetting(callback);
                break;
            case "openNotificationChannelSetting":
                openNotificationChannelSetting(callback);
                break;
            case "openOppoNotificationSetting":
                openOppoNotificationSetting(callback);
                break;
            // A name with no case does nothing here, and the callback gets no reply.
            default:
                break;
        }
        // True is returned for every name, matched or not.
        return true;
    }

    private void isNotificationChannelOpen(e<Boolean> callback) {
        Object[] objArr = new Object[]{callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "2505964694531c5e5673a7d9958494a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "2505964694531c5e5673a7d9958494a8");
            return;
        }
        // The manager is fetched lazily so that instances that never run this check never request
        // it.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) AppContext.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Below API 26 the result is true without touching the manager, because channels only
        // exist from that level on. From API 26 it is true unless the channel's importance is
        // IMPORTANCE_NONE; for example, a channel switched off in system settings gives false.
        boolean ret = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || notificationManager.getNotificationChannel(CHANNEL_OF_SERVICE_ON_ROAD)
                .getImportance() != NotificationManager.IMPORTANCE_NONE;
        callback.a(ret);
    }

    private void openNotificationChannelSetting(e<Boolean> callback) {
        Object[] objArr = new Object[]{callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "c22d5ffe291c04eb941cb5bf3f6d11f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "c22d5ffe291c04eb941cb5bf3f6d11f0");
            return;
        }
        // The intent names this app's package and the on-road channel id, so the system opens that
        // one channel's page rather than the app-wide notification page.
        Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", AppContext.getContext().getPackageName());
        intent.putExtra("android.provider.extra.CHANNEL_ID", CHANNEL_OF_SERVICE_ON_ROAD);

        // The page is launched from the foreground activity rather than the application context,
        // and the null reply is sent only after startActivity returns.
        Activity activity = ForegroundTracker.getInstance().getTopActivity();
        activity.startActivity(intent);
        callback.a(null);
    }

    private void openOppoNotificationSetting(e<Boolean> callback) {
        Object[] objArr = new Object[]{callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "1e3efc799c129399e43e01a12284f43e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "1e3efc799c129399e43e01a12284f43e");
            return;
        }

        // The reply goes out before any check or request, so the caller always gets null and does
        // not wait for the permission prompt.
        callback.a(null);

        // Ask only once per app version
        String versionName = PackageUtils.getVersionName();
        // On the first call nothing is stored, so the default comes back, differs from the current
        // version name, and the request runs. Later calls with the same version name return early,
        // and the first call after a version change asks once more.
        String preferenceValue = PreferenceStore.getDefault().getString("oppoNotificationVersionName", "");
        if (TextUtils.equals(preferenceValue, versionName)) {
            Logger.trace(TAG, "alreadt has Permission:" + versionName);
            return;
        } else {
            OppoPushUtils.requestNotificationPermission();
            // The version is stored after the request, so a failure inside
            // requestNotificationPermission leaves the key unchanged and the next call asks again.
            PreferenceStore.getDefault().putString("oppoNotificationVersionName", versionName);
        }
    }

    private void isBatteryOptimizeOpen(e<Boolean> callback) {
        Object[] objArr = new Object[]{callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "34d4e32068f6a3458a0b80e4feea2e40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "34d4e32068f6a3458a0b80e4feea2e40");
            return;
        }

        if (powerManager == null) {
            powerManager = (PowerManager) AppContext.getContext()
                    .getSystemService(Context.POWER_SERVICE);
        }
        // Below API 23 the answer is always false. From API 23 it is true only when this package
        // is on the battery-optimization ignore list, so true means the app is exempt from
        // optimization.
        boolean ret = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && powerManager.isIgnoringBatteryOptimizations(AppContext.getContext().getPackageName());
        callback.a(ret);
    }

    private void openPowerSaveSetting(e<Boolean> callback) {
        Object[] objArr = new Object[]{callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "e1d8a504536d96ae81245e8f92ed701d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "e1d8a504536d96ae81245e8f92ed701d");
            return;
        }
        // Delegates to BackgroundSettings with the application context and replies true whatever
        // the helper did.
        BackgroundSettings.openPowerSaveSetting(AppContext.getContext());
        callback.a(true);
    }

    private void openBackAliveSetting(e<Boolean> callback) {
        Object[] objArr = new Object[]{callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "5801541e24ba49b9c3b5ee0c9c9225d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "5801541e24ba49b9c3b5ee0c9c9225d6");
            return;
        }
        // Same delegation as openPowerSaveSetting, but the reply here is null.
        BackgroundSettings.openBackAliveSetting(AppContext.getContext());
        callback.a(null);
    }

    private void openBatteryOptimizeSetting(e<Boolean> callback) {
        Object[] objArr = new Object[]{callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "4baf6e5ca3b30e2704c6d73818bfe1cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "4baf6e5ca3b30e2704c6d73818bfe1cf");
            return;
        }
        // Any exception thrown while building or starting the intent is logged under the
        // battery_optimize event, and control still reaches the null reply below.
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The package: URI tells the system which app the exemption request is for.
            intent.setData(Uri.parse("package:" + AppContext.getContext().getPackageName()));

            Activity activity = ForegroundTracker.getInstance().getTopActivity();
            activity.startActivity(intent);
        } catch (Exception e) {
            CarrierLogger.logEventDefault("qcs_r", "battery_optimize", "e:" + e.getMessage());
        }
        callback.a(null);
    }

    private void openBackGroundWakeUpSettingPage(Map args, e<Boolean> callback) {
        Object[] objArr = new Object[]{args, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "2c9a5c94a16b4ad356d1ea46b884c4ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "2c9a5c94a16b4ad356d1ea46b884c4ee");
            return;
        }
        // The lookup can yield null, which the next check handles.
        IGuidePermission guidePermission = ServiceLocator.getDefaultService(IGuidePermission.class);
        // Both the callback and the service must be present; if either is null, no page opens and
        // no reply is sent.
        if (callback != null && guidePermission != null) {
            guidePermission.open();
            callback.a(true);
        }
    }

    private void openAndroidSystemFloatWindow(Map args, e<Boolean> callback) {
        Object[] objArr = new Object[]{args, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "5e67cfff695258f02b9536150e1228a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "5e67cfff695258f02b9536150e1228a3");
            return;
        }
        // Without a callback, the overlay settings page is not opened at all.
        if (callback != null) {
            OverlayPermissionUtils.openOverlaySettings(ForegroundTracker.getInstance().getTopActivity());
            callback.a(true);
        }
    }

    private void hasAndroidSystemFloatWindowPermission(Map args, e<Boolean> callback) {
        Object[] objArr = new Object[]{args, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "4d6200a82dfe9f2e99afb2b9188b37f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "4d6200a82dfe9f2e99afb2b9188b37f7");
            return;
        }
        // The permission is checked against the top activity and sent back as the reply; with a
        // null callback nothing runs.
        if (callback != null) {
            callback.a(OverlayPermissionUtils.isOverlayPermissionGranted(ForegroundTracker.getInstance().getTopActivity()));
        }
    }

    private void hasAndroidOpenFromBackGroundPermission(Map args, e<Boolean> callback) {
        Object[] objArr = new Object[]{args, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "1f3225feced4549d2b0d1109a382ef74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "1f3225feced4549d2b0d1109a382ef74");
            return;
        }
        // Unlike the two overlay methods, this one does not check the callback for null before
        // replying.
        callback.a(BackgroundSettings.hasBackgroundPermission(AppContext.getContext()));
    }

    @Override
    public List<String> b() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "6e7b9bb36aed5e0579e0d843af436c58", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "6e7b9bb36aed5e0579e0d843af436c58");
        }
        // This list holds exactly the eleven names matched in a(); a new method needs an entry
        // here and a case there.
        List<String> methodNames = new ArrayList<>();
        methodNames.add("hasAndroidSystemFloatWindowPermission");
        methodNames.add("openAndroidSystemFloatWindow");
        methodNames.add("openBackGroundWakeUpSettingPage");
        methodNames.add("hasAndroidOpenFromBackGroundPermission");
        methodNames.add("openBatteryOptimizeSetting");
        methodNames.add("openBackAliveSetting");
        methodNames.add("openPowerSaveSetting");
        methodNames.add("isBatteryOptimizeOpen");
        methodNames.add("openNotificationChannelSetting");
        methodNames.add("openOppoNotificationSetting");
        methodNames.add("isNotificationChannelOpen");
        return methodNames;
    }

    @Override
    public String c() {
        // Fixed service name; the other handlers in this package return the same string.
        return "QcsrService";
    }

    public static void register() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "fb41e8b37f36aeaaffe8242c6829e66c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "fb41e8b37f36aeaaffe8242c6829e66c");
            return;
        }
        // Registers a new instance with the PluginManager singleton.
        PluginManager.getInstance().addListener(new AppSettingsHandler());
    }

    @Override
    public void a(Object obj) {
    }

    @Override
    public Object a() {
        return null;
    }
}
