/*
 * Answers the "cacheValue" method-channel call by reading or writing one of many app settings,
 * chosen by the call's "key" parameter. register puts a new instance on PluginManager's listener
 * list. The channel then calls the three-argument a, which passes params and the reply object to
 * handleCacheValue. The "update" flag chooses the action: a read replies with the current value,
 * and a write stores the params' "new" entry and usually replies true. Values live in the default
 * PreferenceStore, in the remote config, or in services found through ServiceLocator; some of
 * those services are kept in fields after the first successful lookup.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import android.os.Build;

import com.meituan.qcs.r.module.dev.api.ILbsDebugConfig;
import com.meituan.qcs.r.module.dn.api.DayNightManager;
import com.meituan.qcs.r.module.dn.api.DayNightMode;
import com.meituan.qcs.r.module.homepage.api.IGuidePermission;
import com.meituan.qcs.rider.module.config.NaviGlobalConfig;
import com.meituan.qcs.rider.module.config.NaviGlobalConfig.NavigationAppType;
import com.meituan.qcs.rider.module.config.RemoteConfigFetcher;
import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.init.PluginsInitor;
import com.meituan.qcs.r.plugins.utils.FlutterUtils;
import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

/**
 * <p>
 * 获取缓存中的值
 */

public class CacheValueHandler implements c_2<Object> {

    /**
     * Passed to every PatchProxy check below. Each method first asks PatchProxy.isSupport, and
     * when it says yes, that method returns what accessDispatch gives instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag for the error logs written for unknown cache keys and for unknown navigation app names.
     */
    private static final String LOG_TAG = "Flutter-MethodChannel-CacheValue";

    /**
     * Resolved once in the constructor and never looked up again, so the two dialog keys depend on
     * that first lookup having succeeded.
     */
    private IGuidePermission guidePermission;
    /**
     * Resolved in the constructor and, if still null, looked up again on each QCSDayNightMode
     * call.
     */
    private DayNightManager dayNightManager;
    /**
     * Not set by the constructor; the four debugkit keys look it up on first use and keep the
     * first non-null result.
     */
    private ILbsDebugConfig lbsDebugConfig;

    public CacheValueHandler() {
        super();
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "70b99c0a0cc3841cf34fc912b73065a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "70b99c0a0cc3841cf34fc912b73065a1");
            return;
        }
        dayNightManager = ServiceLocator.getDefaultService(DayNightManager.class);
        guidePermission = ServiceLocator.getDefaultService(IGuidePermission.class);
    }

    @Override
    public Object a() {
        // This handler exposes no value through this accessor, and a(Object) ignores what it is
        // given.
        return null;
    }

    @Override
    public void a(Object data) {

    }

    @Override
    public boolean a(String methodName, Map params, e<Object> reply) {
        if (PatchProxy.isSupport(new Object[]{methodName, params, reply}, this, changeQuickRedirect, false, "417ff2faedb7e5cd08ea0f42b669380c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{methodName, params, reply}, this, changeQuickRedirect, false, "417ff2faedb7e5cd08ea0f42b669380c");
        }
        // methodName is not checked, so every call routed here is treated as cacheValue; true is
        // returned once handleCacheValue finishes without throwing.
        handleCacheValue(params, reply);
        return true;
    }

    @Override
    public List<String> b() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9be1da9e9a0a8d8120f9adcb67f8af5", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9be1da9e9a0a8d8120f9adcb67f8af5");
        }
        // Lists the one method name this handler answers; c names the service it is grouped under.
        List<String> methodNames = new ArrayList<>();
        methodNames.add("cacheValue");
        return methodNames;
    }

    @Override
    public String c() {
        return "QcsrService";
    }

    public static void register() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ba15272beac64223dbbb7d570edfea8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ba15272beac64223dbbb7d570edfea8e");
            return;
        }
        // Each call adds another new instance, so calling register twice leaves two listeners.
        PluginManager.getInstance().addListener(new CacheValueHandler());
    }

    private void handleCacheValue(Map params, e<Object> reply) {
        if (PatchProxy.isSupport(new Object[]{params, reply}, this, changeQuickRedirect, false, "5b5a9fa73835ca75d4c153a03bbb8a3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, reply}, this, changeQuickRedirect, false, "5b5a9fa73835ca75d4c153a03bbb8a3d");
            return;
        }
        // params must hold a non-null String "key" and a Boolean "update". A null key throws in
        // the switch and a missing update throws on unboxing, both before any reply is sent.
        String key = (String) params.get("key");
        boolean isSet = (boolean) params.get("update");
        switch (key) {
            case "floatDialogCanShow":
                // A read replies whether the dialog may still be shown; a write marks it as shown,
                // ignores "new" and replies true.
                if (!isSet) {
                    reply.a(guidePermission.canShowFloatDialog());
                } else {
                    guidePermission.writeFloatDialogShown();
                    reply.a(true);
                }
                break;
            case "backGroundDialogCanShow":
                if (!isSet) {
                    reply.a(guidePermission.canShowBackgroundDialog());
                } else {
                    guidePermission.writeBackgroundDialogShown();
                    reply.a(true);
                }
                break;
            case "OrderListPaymentNotified":
                if (!isSet) {
                    // The preference stores the inverse of what the channel sees. With nothing
                    // stored, the default true reads as false; writing new=true stores false,
                    // which the next read returns as true.
                    reply.a(!PreferenceStore.getDefault().getBoolean("order_payment_notified", true));
                } else {
                    boolean newValue = (boolean) params.get("new");
                    PreferenceStore.getDefault().putBoolean("order_payment_notified", !newValue);
                    reply.a(true);
                }
                break;
            case "floatWindowSwitchKey":
                if (!isSet) {
                    reply.a(PreferenceStore.getDefault().getBoolean("float_window_switch_key", false));
                } else {
                    boolean newValue = (boolean) params.get("new");
                    PreferenceStore.getDefault().putBoolean("float_window_switch_key", newValue);
                    reply.a(true);
                }
                break;
            // Remote-config keys ignore "update" and always reply with the current config field,
            // even when a write is requested.
            case "ExceptionStatusTips":
                reply.a(RemoteConfigFetcher.getInstance().getConfig().showExceptionStatusTips);
                break;
            case "ExceptionStatusEntry":
                reply.a(RemoteConfigFetcher.getInstance().getConfig().showExceptionStatusEntry);
                break;
            case "QCSOpenNavigation":
                if (!isSet) {
                    reply.a(NaviGlobalConfig.getInstance().isNavigationOpen(AppContext.getContext()));
                } else {
                    boolean naviStatus = (boolean) params.get("new");
                    NaviGlobalConfig.getInstance().setNavigationOpen(AppContext.getContext(), naviStatus);
                    reply.a(true);
                }
                break;
            case "QCSDayNightMode":
                // Retries the lookup the constructor may have missed; a success is kept in the
                // field for later calls.
                if (dayNightManager == null) {
                    dayNightManager = ServiceLocator.getDefaultService(DayNightManager.class);
                }
                // The local variable shadows the field, so the rest of this case uses the value
                // just checked.
                DayNightManager dayNightManager = this.dayNightManager;
                if (dayNightManager == null) {
                    // Sends an error reply instead of a value. The return skips the break, which
                    // has the same effect because nothing follows the switch.
                    reply.a("QCSDayNightMode failed", "mDayNightManager = null", "");
                    return;
                }
                if (!isSet) {
                    // A read sends the mode's int value; a write turns the given int back into a
                    // mode with DayNightMode.fromValue, so both directions use the same numbering.
                    reply.a(dayNightManager.getMode().getValue());
                } else {
                    int mode = (int) params.get("new");
                    dayNightManager.setMode(DayNightMode.fromValue(mode));
                    reply.a(true);
                }
                break;
            case "QCSDefaultNavigationApp":
                if (!isSet) {
                    NavigationAppType appType = NaviGlobalConfig.getInstance().getNavigationAppType(AppContext.getContext());
                    // Lower-cases the enum name, so GaoDe is sent as "gaode";
                    // parseNavigationAppType maps that back to GaoDe on a later write.
                    String appName = appType.name().toLowerCase();
                    reply.a(appName);
                } else {
                    String appName = (String) params.get("new");
                    NavigationAppType appType = parseNavigationAppType(appName);
                    NaviGlobalConfig.getInstance().setNavigationAppType(AppContext.getContext(), appType);
                    reply.a(true);
                }
                break;
            case "QCSInstallNavigationApps":
                // Read-only: "update" is ignored.
                reply.a(com.meituan.qcs.r.module.flutter.utils.Utils.getInstalledNavigationApps());
                break;
            case "blacklistSwitch":
                reply.a(RemoteConfigFetcher.getInstance().getConfig().blacklistSwitch);
                break;
            case "intelligentCustomerService":
                reply.a(RemoteConfigFetcher.getInstance().getConfig().intelligentCustomerService);
                break;
            case "intelligentCustomeServiceAppKey":
                reply.a(RemoteConfigFetcher.getInstance().getConfig().intelligentCustomeServiceAppKey);
                break;
            case "reportCustomerComplainEvent":
                reply.a(RemoteConfigFetcher.getInstance().getConfig().reportCustomerComplainEvent);
                break;
            case "intelligentCustomerMapKey":
                // Replies with the device and account map built by getDeviceInfo rather than a
                // stored value.
                getDeviceInfo(reply);
                break;
            case "QCSVirtualNumberFirstShowKey":
                handleVirtualNumberFirst(params, isSet, reply);
                break;
            case "isChatEnable":
                reply.a(RemoteConfigFetcher.getInstance().getConfig().isChatEnable);
                break;
            case "settingUiConfig":
                if (!isSet) {
                    // A read returns null when nothing has been stored under this preference yet.
                    reply.a(PreferenceStore.getDefault().getString("setting_ui_config", null));
                } else {
                    String newValue = (String) params.get("new");
                    PreferenceStore.getDefault().putString("setting_ui_config", newValue);
                    reply.a(true);
                }
                break;
            case "open3DTimestamp":
                if (!isSet) {
                    reply.a(PreferenceStore.getDefault().getString("open_3d_timestamp", null));
                } else {
                    String newValue = (String) params.get("new");
                    PreferenceStore.getDefault().putString("open_3d_timestamp", newValue);
                    reply.a(true);
                }
                break;
            case "isReceivedBookingOrder":
                if (!isSet) {
                    reply.a(PreferenceStore.getDefault().getBoolean("isReceivedBookingOrder", false));
                } else {
                    boolean newValue = (boolean) params.get("new");
                    PreferenceStore.getDefault().putBoolean("isReceivedBookingOrder", newValue);
                    reply.a(true);
                }
                break;
            case "CleanedNavigationApp":
                if (!isSet) {
                    reply.a(PreferenceStore.getDefault().getBoolean("CleanedNavigationApp", false));
                } else {
                    boolean navigationAppClean = (boolean) params.get("new");
                    PreferenceStore.getDefault().putBoolean("CleanedNavigationApp", navigationAppClean);
                    reply.a(true);
                }
                break;
            case "cacheApplyPermissionResult":
                if (!isSet) {
                    reply.a(PreferenceStore.getDefault().getBoolean("has_permission", false));
                } else {
                    boolean result = (boolean) params.get("new");
                    PreferenceStore.getDefault().putBoolean("has_permission", result);
                    reply.a(true);
                }
                break;
            case "QCSDriverSwitchCompanyTipKey":
                if (!isSet) {
                    reply.a(PreferenceStore.getDefault().getBoolean("show_provider_select_popup_window", false));
                } else {
                    boolean result = (boolean) params.get("new");
                    PreferenceStore.getDefault().putBoolean("show_provider_select_popup_window", result);
                    reply.a(true);
                }
                break;
            case "QCSShowBookingOrderTipKey":
                if (!isSet) {
                    reply.a(PreferenceStore.getDefault().getBoolean("key_book_order_has_shown", false));
                } else {
                    // The write ignores "new" and always stores true, so this flag can only be
                    // set, never cleared, through this handler.
                    PreferenceStore.getDefault().putBoolean("key_book_order_has_shown", true);
                    reply.a(true);
                }
                break;
            case "UserDefault_driverBizEnable":
                if (!isSet) {
                    int value = PreferenceStore.getDefault().getInt("userDefault_driverBizEnable", 0);
                    reply.a(value);
                } else {
                    int newValue = (int) params.get("new");
                    PreferenceStore.getDefault().putInt("userDefault_driverBizEnable", newValue);
                    // Unlike the other writes, this one replies with the stored int rather than
                    // true.
                    reply.a(newValue);
                }
                break;
            // debug
            case "debugkit_defaultNavConfig":
                // Each debugkit case repeats this lookup; the first non-null result is kept in the
                // field and reused by the other three.
                if (lbsDebugConfig == null) {
                    lbsDebugConfig = ServiceLocator.getDefaultService(ILbsDebugConfig.class);
                }

                if (lbsDebugConfig == null) {
                    // Without the debug service, a read or a write gets "" and nothing is stored.
                    reply.a("");
                    return;
                }
                if (!isSet) {
                    reply.a(lbsDebugConfig.getMockNaviConfig());
                } else {
                    String path = (String) params.get("new");
                    lbsDebugConfig.setMockNaviConfig(path);
                    reply.a(true);
                }
                break;
            case "debugkit_mockLocation":
                if (lbsDebugConfig == null) {
                    lbsDebugConfig = ServiceLocator.getDefaultService(ILbsDebugConfig.class);
                }

                if (lbsDebugConfig == null) {
                    reply.a("");
                    return;
                }
                if (!isSet) {
                    reply.a(lbsDebugConfig.getMockLocInfo());
                } else {
                    Object locationRaw = params.get("new");
                    // A null "new" resets the mock location to "" instead of failing the cast.
                    String location = locationRaw == null ? "" : (String) locationRaw;
                    lbsDebugConfig.setMockLocInfo(location);
                    reply.a(true);
                }
                break;
            case "debugkit_mockLocMapType":
                if (lbsDebugConfig == null) {
                    lbsDebugConfig = ServiceLocator.getDefaultService(ILbsDebugConfig.class);
                }

                if (lbsDebugConfig == null) {
                    // The integer debug keys fall back to 0 instead of "".
                    reply.a(0);
                    return;
                }
                if (!isSet) {
                    reply.a(lbsDebugConfig.getLocSdk());
                } else {
                    Object mapTypeObj = params.get("new");
                    // A null "new" becomes 0; any other value must be an Integer for the cast to
                    // succeed.
                    int mapType = mapTypeObj == null ? 0 : (int) mapTypeObj;
                    lbsDebugConfig.setLocSdk(mapType);
                    reply.a(true);
                }
                break;
            case "debugkit_mockNavMapType":
                if (lbsDebugConfig == null) {
                    lbsDebugConfig = ServiceLocator.getDefaultService(ILbsDebugConfig.class);
                }

                if (lbsDebugConfig == null) {
                    reply.a(0);
                    return;
                }
                if (!isSet) {
                    reply.a(lbsDebugConfig.getMapSdk());
                } else {
                    Object mapTypeObj = params.get("new");
                    int mapType = mapTypeObj == null ? 0 : (int) mapTypeObj;
                    lbsDebugConfig.setMapSdk(mapType);
                    reply.a(true);
                }
                break;
            default:
                // An unknown key is counted with the key in the metric name, logged, and answered
                // through the argument-free reply.
                MetricsReporter.getInstance().report("qcs_r", "flutter_module_method_channel", "cache_value_wrong_" + key, "cache value key:" + key);
                Logger.error(LOG_TAG, "handleCacheValue key is not Implemented:" + key);
                reply.a();
                break;
        }
    }

    /**
     * Uses the same inverted storage as OrderListPaymentNotified: with nothing stored, a read
     * replies false; writing new=true stores false, so later reads reply true.
     */
    private void handleVirtualNumberFirst(Map<String, Object> params, boolean isSet, e<Object> reply) {
        if (PatchProxy.isSupport(new Object[]{params, new Byte(isSet ? (byte) 1 : (byte) 0), reply}, this, changeQuickRedirect, false, "9b5f215b4132310dbccece0bdf9ffe73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, new Byte(isSet ? (byte) 1 : (byte) 0), reply}, this, changeQuickRedirect, false, "9b5f215b4132310dbccece0bdf9ffe73");
            return;
        }
        //隐私号是否展示
        if (!isSet) {
            reply.a(!PreferenceStore.getDefault().getBoolean("virtual_tel_no_is_first", true));
        } else {
            boolean newValue = (boolean) params.get("new");
            PreferenceStore.getDefault().putBoolean("virtual_tel_no_is_first", !newValue);
            reply.a(true);
        }
    }

    /**
     * Builds a flat map of the driver token, the OS name and release, the app version and the app
     * name, then replies with it. getUser() is used without a null check, so a signed-in user is
     * required.
     */
    private void getDeviceInfo(e<Object> reply) {
        if (PatchProxy.isSupport(new Object[]{reply}, this, changeQuickRedirect, false, "cf931f872c5b09d3a238a175127916d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reply}, this, changeQuickRedirect, false, "cf931f872c5b09d3a238a175127916d1");
            return;
        }
        String driverToken = UserManagerImpl.getInstance().getUser().getToken();
        String sysName = "android";
        String sysVersion = Build.VERSION.RELEASE;
        String appVersion = PackageUtils.getVersionName();
        String appId = PluginsInitor.getCallback().getAppName();
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", driverToken);
        params.put("sysName", sysName);
        params.put("sysVer", sysVersion);
        params.put("appVer", appVersion);
        params.put("appName", appId);
        CityInfo cityInfo = LocationManager.getInstance().getCity();
        // locCity is added only when a city is known, joined as code_name; for example, code 110
        // and name Beijing give "110_Beijing".
        if (cityInfo != null) {
            String city = cityInfo.getCityCode() + "_" + cityInfo.getCityName();
            params.put("locCity", city);
        }
        reply.a(params);
    }

    /**
     * Matching is case-insensitive, so "Baidu" and "BAIDU" both give Baidu. Any other name is
     * logged and becomes Inner, so a write never stores a null type; a null appName throws on
     * toLowerCase.
     */
    private NavigationAppType parseNavigationAppType(String appName) {
        if (PatchProxy.isSupport(new Object[]{appName}, this, changeQuickRedirect, false, "59f8b9ceb1131694e8f90725a6b43a42", 4611686018427387904L)) {
            return (NavigationAppType) PatchProxy.accessDispatch(new Object[]{appName}, this, changeQuickRedirect, false, "59f8b9ceb1131694e8f90725a6b43a42");
        }
        switch (appName.toLowerCase()) {
            case "baidu":
                return NavigationAppType.Baidu;
            case "tencent":
                return NavigationAppType.Tencent;
            case "gaode":
                return NavigationAppType.GaoDe;
            case "inner":
                return NavigationAppType.Inner;
            default:
                Logger.error(LOG_TAG, "cacheValue,appName is wrong:" + appName);
                return NavigationAppType.Inner;
        }
    }
}
