/*
 * Caches the homepage component config and a "fresh" alias list as JSON strings in the default
 * PreferenceStore. getConfig parses the cached config, falling back to an empty HomepageConfig,
 * replaces null fields with empty values, adds the alias list and returns a deep copy.
 * updateConfig stores the incoming map on a background pool, but only when it carries a non-null
 * configVersion that differs from the cached one. setAliasConfig stores the alias list under its
 * own key, and reloadHomepage leaves clearing to ComponentConfigProvider and ignores its argument.
 */
package com.meituan.qcs.r.module.homepage.homeflutterimpl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.qcs.commonpush.utils.ThreadPools;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.homepage.ComponentConfigProvider;
import com.meituan.qcs.r.module.homepage.api.IConfigModuleCache;
import com.meituan.qcs.r.module.homepage.model.ExtendInfo;
import com.meituan.qcs.r.module.homepage.model.HomepageConfig;
import com.meituan.qcs.r.module.homepage.utils.DataConverter;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供读取本地配置缓存，以及存储配置缓存等功能
 */
public class ConfigModuleCacheImpl implements IConfigModuleCache {

    /**
     * Used only when saving, while reading goes through GsonProvider's instance.
     */
    private Gson gson;
    private static final String logTag = "ConfigModuleCacheImpl";

    private static final String componentConfigKey = "component_config";

    public ConfigModuleCacheImpl() {
        gson = new Gson();
    }

    @Override
    public Map<String, Object> getConfig() {
        HomepageConfig config = readLocalConfig();
        Map<String, Object> map = new HashMap<>();

        //确保非null
        map.put("configVersion", DataConverter.nonNullString(config.configVersion));
        map.put("operationSites", DataConverter.nonNullList(config.operationSites));
        map.put("sidebarMenus", DataConverter.nonNullList(config.sidebarMenus));


        // A missing extendInfo becomes a new ExtendInfo, so the caller always receives an object.
        map.put("extendInfo",config.extendInfo == null ? new ExtendInfo() : config.extendInfo);
        map.put("fresh",this.readAlias());

        //拷贝出来，避免被修改，map 中包含了可变类型的列表
        return DataConverter.deepCopyMap(map);
    }

    @Override
    public void updateConfig(Map map) {
        if (map == null) {
            return;
        }

        HomepageConfig config = readLocalConfig();
        // A map without configVersion, or with a null one, is dropped and nothing is saved.
        if (map.containsKey("configVersion") && map.get("configVersion") != null) {
            // With a cached "3", an incoming "3" returns here and "4" goes on to be saved. The
            // value must be a String or the cast fails.
            if (TextUtils.equals((String) map.get("configVersion"), config.configVersion)) {
                return;
            }

            // The write is asynchronous, so a getConfig right after this call can still read the
            // old cache.
            ThreadPools.cachedPool.execute(() -> {
                saveLocalConfig(map);
            });
        }
    }

    private void saveLocalConfig(Map map) {
        // The whole incoming map is serialized, and readLocalConfig later maps it onto
        // HomepageConfig.
        String json = gson.toJson(map);

        PreferenceStore.getDefault().putString(componentConfigKey, json);
        Logger.trace(logTag, "save local config: " + json);
    }

    @Override
    public void setAliasConfig(Map map) {
        saveAlias(map);
    }

    @Override
    public void reloadHomepage(String routKey) {
        ComponentConfigProvider.getInstance().clearLocalConfig();
    }

    /**
     * 读取首页组件模块的本地缓存，无缓存或解析失败时返回空配置
     */
    private HomepageConfig readLocalConfig() {
        String json = PreferenceStore.getDefault().getString(componentConfigKey, null);
        Logger.trace(logTag, "cached config: " + json);
        HomepageConfig component = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                component = GsonProvider.getGson().fromJson(json, HomepageConfig.class);
            } catch (Exception e) {
                Logger.trace(logTag, "json syntax exception" + e.getMessage());
            }
        }

        return component == null ? new HomepageConfig() : component;
    }

    private static final String alias = "alias";
    private void saveAlias(Map map) {
        // A map without "fresh" leaves the stored alias list as it was.
        if(map == null || !map.containsKey("fresh"))
            return;

        List<String> list = (List<String>) map.get("fresh");
        String json = GsonProvider.getGson().toJson(list);

        PreferenceStore.getDefault().putString(alias, json);
    }

    private List<String> readAlias(){
        String json = PreferenceStore.getDefault().getString(alias, "");
        // Parsed as a raw ArrayList, so element types follow the JSON. An empty stored string
        // parses to null, which becomes an empty list below.
        List<String> list = GsonProvider.getGson().fromJson(json,ArrayList.class);

        list = list == null ? new ArrayList<String>() : list;
        return list;
    }
}
