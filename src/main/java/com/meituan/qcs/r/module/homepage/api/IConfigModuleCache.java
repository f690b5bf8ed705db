package com.meituan.qcs.r.module.homepage.api;

import java.util.Map;

/** The home page's cached component configuration that Flutter reads and updates. */
public interface IConfigModuleCache {
    Map<String, Object> getConfig();

    void updateConfig(Map map);

    void setAliasConfig(Map map);

    void reloadHomepage(String routKey);
}
