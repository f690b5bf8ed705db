package com.meituan.taxi.android.model.map;

/**
 * The navigators a driver may pick. Each value is the name the choice dialog shows and the
 * "taxipreference" store keeps as "default_map" (the map name strings say the same).
 */
public enum NavigationAppType {
    Inner("内置导航"),
    Gaode("高德地图"),
    Baidu("百度地图"),
    Tencent("腾讯地图");

    private final String value;

    NavigationAppType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
