/*
 * Routes calls by method name either to an IConfigModuleCache, looked up through ServiceLocator in
 * the constructor, or to the RemoteConfigFetcher singleton. Reading the cached config, updating
 * it, setting alias config and reloading the homepage for a driver all go through the cache.
 * "appConfigUpdate" instead turns the argument map into JSON and hands it to the fetcher. The five
 * names listed by b() match the five switch cases, and any other name gets null through result.a.
 * payload is a plain field that a(Object) sets and a() returns.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.r.module.homepage.api.IConfigModuleCache;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.jsonconvert.JsonConverter;
import com.meituan.qcs.rider.module.config.RemoteConfigFetcher;
import com.meituan.qcs.magnet.ServiceLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class ConfigModuleHandler implements c_2<Object> {
    private static final String configModuleTag = "Flutter-QcsrPageChannelService_ConfigModule";

    private Object payload;
    private IConfigModuleCache configModuleCache;

    public ConfigModuleHandler() {
        // The cache is looked up once per instance. If the lookup gives null, each of the four
        // cache-backed handlers below returns early for the life of this handler.
        configModuleCache = ServiceLocator.getDefaultService(IConfigModuleCache.class);
    }

    @Override
    public boolean a(final String methodName, final Map map, final e<Object> result) {
        switch (methodName) {
            default:
                result.a(null);
                break;
            case "benchComponentCache":
                handleBenchComponentCache(map, result);
                break;
            case "benchComponentCacheUpdate":
                handleBenchComponentCacheUpdate(map, result);
                break;
            case "benchComponentCacheAliasUpdate":
                handleBenchComponentCacheAliasUpdate(map, result);
                break;
            case "changeProviderSuccess":
                handleChangeProviderSuccess(map, result);
                break;
            case "appConfigUpdate":
                handleAppConfigUpdate(map, result);
                break;
        }
        return true;
    }

    /**
     * result.a(null) is called before the conversion, so it is reached even if mapToJson or
     * setConfig then throws.
     */
    private void handleAppConfigUpdate(final Map map, final e<Object> result) {
        result.a(null);

        final String json = JsonConverter.mapToJson(map);
        RemoteConfigFetcher.getInstance().setConfig(json);
    }

    private void handleChangeProviderSuccess(final Map map, final e<Object> result) {
        // A missing cache, a null map or an absent driverId returns without calling result.a. A
        // driverId key that is present but maps to null is still passed to reloadHomepage.
        if (configModuleCache == null || map == null || !map.containsKey("driverId")) {
            return;
        }

        String driverId = (String) map.get("driverId");
        configModuleCache.reloadHomepage(driverId);

        result.a(true);
    }

    private void handleBenchComponentCacheUpdate(Map map, e<Object> result) {
        if (configModuleCache == null) {
            return;
        }

        configModuleCache.updateConfig(map);
        result.a(null);
    }

    /**
     * The argument map is ignored; only the cache's current config is passed to result.a.
     */
    private void handleBenchComponentCache(Map map, e<Object> result) {
        if (configModuleCache == null) {
            return;
        }

        Map<String, Object> cachedMap = configModuleCache.getConfig();
        result.a(cachedMap);
    }

    private void handleBenchComponentCacheAliasUpdate(Map map, e<Object> result) {
        if (configModuleCache == null) {
            return;
        }

        configModuleCache.setAliasConfig(map);
        result.a(null);
    }

    @Override
    public Object a() {
        return payload;
    }

    @Override
    public void a(final Object data) {
        this.payload = data;
    }

    @Override
    public List<String> b() {
        final List<String> names = new ArrayList<>();
        names.add("benchComponentCache");
        names.add("benchComponentCacheUpdate");
        names.add("benchComponentCacheAliasUpdate");
        names.add("changeProviderSuccess");
        names.add("appConfigUpdate");
        return names;
    }

    @Override
    public String c() {
        return "QcsrService";
    }

    public static void register() {
        PluginManager.getInstance().addListener(new ConfigModuleHandler());
    }
}
