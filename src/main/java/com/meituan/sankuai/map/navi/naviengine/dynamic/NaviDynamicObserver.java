package com.meituan.sankuai.map.navi.naviengine.dynamic;

/** Supplies the engine with script bundles by name. */
public interface NaviDynamicObserver {
    DynamicBundle getDynamicBundle(String bundleName);
}
