/*
 * Picks a RouteConfig for an incoming intent and resolves intents to activity components.
 * fetchRemoteConfig registers a Horn callback that parses the delivered JSON list into
 * routeConfigs, or clears it when the result is disabled, empty or unparsable. resolveRouteConfig
 * tries that list first and then falls back to a RouteConfigProvider's list, running both through
 * matchRouteConfig. routeConfigs is swapped and read under the class lock. resolveComponentName
 * and resolveActivityClassName ask the PackageManager first for default-category activities and
 * then without that limit.
 */
package com.sankuai.meituan.router;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.arbiter.hook.DebugLogUtil;
import com.sankuai.meituan.router.config.RouteConfig;
import com.sankuai.meituan.router.config.RouteConfigProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteConfigManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until a callback delivers a parsed list, and null again after a failed or disabled
     * delivery; the reference is replaced whole, never edited in place here.
     */
    private static List<RouteConfig> routeConfigs;
    /**
     * Read by getConfigValue, which treats a null map and an empty map alike.
     */
    public static Map<String, String> configMap;


    /**
     * fetchRemoteConfig reads only getCityId and getChannel from this; the deprecated getters are
     * not called in this class.
     */
    public interface AppInfoProvider {
        @Deprecated
        String getAppId();

        @Deprecated
        String getAppSecret();

        long getCityId();

        String getChannel();
    }

    public static String getConfigValue(String key) {
        // As in every method here, a true PatchProxy.isSupport hands the call to accessDispatch,
        // whose result is returned instead of running the body.
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, "cc6cf572ab0b5debd942476588d301bf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, "cc6cf572ab0b5debd942476588d301bf");
        }
        // Null is returned for a null or empty map as well as for a missing key.
        if (configMap == null || configMap.isEmpty()) {
            return null;
        }
        return configMap.get(key);
    }

    public static void setRouteConfigs(List<RouteConfig> configs) {
        if (PatchProxy.isSupport(new Object[]{configs}, null, changeQuickRedirect, true, "f874221bb9b4895767605e09dda73ff9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{configs}, null, changeQuickRedirect, true, "f874221bb9b4895767605e09dda73ff9");
            return;
        }
        // Pairs with the synchronized read in findOnlineRouteConfig; passing null turns off online
        // matching.
        synchronized (RouteConfigManager.class) {
            routeConfigs = configs;
        }
    }

    // 线上配置优先
    public static RouteConfig resolveRouteConfig(Context context, String source, Intent sourceIntent, RouteConfigProvider configProvider) {
        if (PatchProxy.isSupport(new Object[]{context, source, sourceIntent, configProvider}, null, changeQuickRedirect, true, "c63d07bd7cbcd776db585b29a1adfee0", 4611686018427387904L)) {
            return (RouteConfig) PatchProxy.accessDispatch(new Object[]{context, source, sourceIntent, configProvider}, null, changeQuickRedirect, true, "c63d07bd7cbcd776db585b29a1adfee0");
        }
        // 先拿线上配置，如果没有再拿兜底配置
        RouteConfig config = findOnlineRouteConfig(context, source, sourceIntent);
        // An online match is flagged isFromOnline, while a provider match is returned with that
        // field left as it was.
        return config == null ? fallbackToProvider(context, source, sourceIntent, configProvider) : config;
    }

    private static RouteConfig findOnlineRouteConfig(Context context, String source, Intent sourceIntent) {
        if (PatchProxy.isSupport(new Object[]{context, source, sourceIntent}, null, changeQuickRedirect, true, "0d5bb904a9d2051ba0c49c3ab27800ff", 4611686018427387904L)) {
            return (RouteConfig) PatchProxy.accessDispatch(new Object[]{context, source, sourceIntent}, null, changeQuickRedirect, true, "0d5bb904a9d2051ba0c49c3ab27800ff");
        }
        List<RouteConfig> configs;
        synchronized (RouteConfigManager.class) {
            // Only the reference is copied under the lock; the scan runs outside it, so a
            // concurrent setRouteConfigs cannot disturb a lookup in progress.
            configs = routeConfigs;
        }
        RouteConfig config = matchRouteConfig(context, configs, source, sourceIntent);
        if (config != null) {
            // The flag is set on the shared object itself, so it stays true on every later return
            // of the same instance.
            config.isFromOnline = true;
        }
        return config;
    }

    private static RouteConfig matchRouteConfig(Context context, List<RouteConfig> list, String source, Intent sourceIntent) {
        if (PatchProxy.isSupport(new Object[]{context, list, source, sourceIntent}, null, changeQuickRedirect, true, "5793f3402d6e666809c0790f62f6cd3f", 4611686018427387904L)) {
            return (RouteConfig) PatchProxy.accessDispatch(new Object[]{context, list, source, sourceIntent}, null, changeQuickRedirect, true, "5793f3402d6e666809c0790f62f6cd3f");
        }
        if (list != null) {
            // The first match in list order wins, so an earlier entry shadows a later one that
            // would also match.
            for (int i = 0; i < list.size(); ++i) {
                RouteConfig config = list.get(i);
                if (config != null && config.activity != null) {
                    // When both src and source are non-empty, only an exact string match counts;
                    // otherwise the entry can match only through srcUri. Example: src "A" with
                    // source "A" matches, while an empty src with source "A" falls through to the
                    // srcUri test.
                    if (TextUtils.isEmpty(config.activity.src) || TextUtils.isEmpty(source)) {
                        if (!TextUtils.isEmpty(config.activity.srcUri)) {
                            Uri uri;
                            // Without a data URI a srcUri entry cannot match; sourceIntent is
                            // dereferenced only on this path, so it must be non-null here.
                            if ((uri = sourceIntent.getData()) != null) {
                                Bundle params = sourceIntent.getExtras();
                                HashMap<String, String> paramMap = new HashMap<>();
                                if (params != null) {
                                    // Each extra is flattened with String.valueOf, so an int 3
                                    // becomes "3" and a null extra becomes "null".
                                    for (String key : params.keySet()) {
                                        paramMap.put(key, String.valueOf(params.get(key)));
                                    }
                                }
                                // A non-null return from transformURIIfNeed, called with false,
                                // counts as a match; the returned value itself is not kept.
                                if (config.transformURIIfNeed(uri, paramMap, false) != null) {
                                    return config;
                                }
                            }
                        }
                    } else if (config.activity.src.equals(source)) {
                        return config;
                    }
                }
            }
        }

        return null;
    }

    public static ComponentName resolveComponentName(Context context, Intent moduleIntent) {
        if (PatchProxy.isSupport(new Object[]{context, moduleIntent}, null, changeQuickRedirect, true, "ceb64fabe50df863d9c049a45fef47f2", 4611686018427387904L)) {
            return (ComponentName) PatchProxy.accessDispatch(new Object[]{context, moduleIntent}, null, changeQuickRedirect, true, "ceb64fabe50df863d9c049a45fef47f2");
        }
        String packageName = null;
        String className = null;
        ResolveInfo info = null;
        try {
            // MATCH_DEFAULT_ONLY limits the lookup to activities whose filters include
            // CATEGORY_DEFAULT.
            info = context.getPackageManager().resolveActivity(moduleIntent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (RuntimeException exception) {
            // ignore
        }
        if (info != null && info.activityInfo != null) {
            packageName = info.activityInfo.packageName;
            className = info.activityInfo.name;

        } else {
            // A RuntimeException from either lookup leaves info null instead of propagating.
            try {
                // 可能有任意一个activity的filter声明可以接收此uri请求，但是自己的filter未加DEFAULT
                info = context.getPackageManager().resolveActivity(moduleIntent, 0);
            } catch (RuntimeException exception) {
                // ignore
            }
            if (info != null && info.activityInfo != null) {
                packageName = info.activityInfo.packageName;
                className = info.activityInfo.name;
            }

        }

        // Null unless one lookup found an activity, for example when nothing matches the intent.
        if (packageName != null && className != null) {
            return new ComponentName(packageName, className);
        }

        return null;
    }

    /**
     * 获取intent的resolveActivity对应的Class类名
     *
     * @param context    上下文
     * @param moduleIntent 要resolve解析的intent
     * @return className
     */
    public static String resolveActivityClassName(Context context, Intent moduleIntent) {
        if (PatchProxy.isSupport(new Object[]{context, moduleIntent}, null, changeQuickRedirect, true, "551c315e28d69334545293add77dd624", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, moduleIntent}, null, changeQuickRedirect, true, "551c315e28d69334545293add77dd624");
        }
        // Same two-step lookup as resolveComponentName, but only activityInfo.name is kept, so the
        // package name is dropped.
        String className = null;
        ResolveInfo info = null;
        try {
            info = context.getPackageManager().resolveActivity(moduleIntent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (RuntimeException exception) {
            //ignore
        }
        if (info != null && info.activityInfo != null) {
            className = info.activityInfo.name;
        } else {
            try {
                // 可能有任意一个activity的filter声明可以接收此uri请求，但是自己的filter未加DEFAULT
                info = context.getPackageManager().resolveActivity(moduleIntent, 0);
            } catch (RuntimeException exception) {
                // ignore
            }
            if (info != null && info.activityInfo != null) {
                className = info.activityInfo.name;
            }
        }
        return className;
    }

    private static RouteConfig fallbackToProvider(Context context, String source, Intent sourceIntent, RouteConfigProvider configProvider) {
        if (PatchProxy.isSupport(new Object[]{context, source, sourceIntent, configProvider}, null, changeQuickRedirect, true, "1fe9c7a7ae5b920598b159fee8391612", 4611686018427387904L)) {
            return (RouteConfig) PatchProxy.accessDispatch(new Object[]{context, source, sourceIntent, configProvider}, null, changeQuickRedirect, true, "1fe9c7a7ae5b920598b159fee8391612");
        }
        // No provider means no fallback. getConfigs is called anew on each fallback lookup, and a
        // null list from it yields null.
        if (configProvider == null) {
            return null;
        }
        return matchRouteConfig(context, configProvider.getConfigs(), source, sourceIntent);
    }

    public static void fetchRemoteConfig(Context context, @NonNull AppInfoProvider appInfo) {
        if (PatchProxy.isSupport(new Object[]{context, appInfo}, null, changeQuickRedirect, true, "00f1ef34d37fdd1e089727584a4321da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, appInfo}, null, changeQuickRedirect, true, "00f1ef34d37fdd1e089727584a4321da");
            return;
        }
        DebugLogUtil.d("obtainConfig()");
        Map<String, Object> map = new HashMap<>();
        // The city id goes in as a decimal string under ci, and the channel under channel.
        map.put("ci", String.valueOf(appInfo.getCityId()));
        map.put("channel", appInfo.getChannel());
        // Only registers the callback; routeConfigs changes when onChanged runs, so lookups before
        // that use what was set earlier, null by default.
        Horn.register("aid", new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean enable, String configResult) {
                if (PatchProxy.isSupport(new Object[]{new Byte((byte) (enable ? 1 : 0)), configResult}, this, changeQuickRedirect, false, "3a478fd12d7ed837d41a53ca9cd2dd4e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte((byte) (enable ? 1 : 0)), configResult}, this, changeQuickRedirect, false, "3a478fd12d7ed837d41a53ca9cd2dd4e");
                    return;
                }
                DebugLogUtil.d("obtainConfig(), configResult enable : " + enable + ", result : " + configResult);
                // Only an enabled, non-empty result is parsed; any other delivery clears the
                // online list, so old rules are not kept.
                if (enable && !TextUtils.isEmpty(configResult)) {
                    try {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass carries the generic List<RouteConfig>
                        // type, so Gson builds RouteConfig elements.
                        List<RouteConfig> configs = gson.fromJson(configResult, new TypeToken<List<RouteConfig>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;
                        }.getType());
                        RouteConfigManager.setRouteConfigs(configs);
                    } catch (Throwable throwable) {
                        // A parse failure is logged and reported with the raw JSON attached, then
                        // the online list is cleared so lookups use the provider.
                        DebugLogUtil.e("ArbiterHook configResult erro", throwable);
                        ArbiterHook.reportError(new RuntimeException("ArbiterHook obtainConfig error, net json string : " + configResult, throwable));
                        RouteConfigManager.setRouteConfigs(null);
                    }
                } else {
                    RouteConfigManager.setRouteConfigs(null);
                }

            }
        }, map);
    }
}
