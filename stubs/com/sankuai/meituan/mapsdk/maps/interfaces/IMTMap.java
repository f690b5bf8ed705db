package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.model.CustomMapStyleOptions;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;

/** Stand-in for the maker's map SDK: the map as its callers see it (MTMap implements it). */
public interface IMTMap {
    UiSettings getUiSettings();

    void setTrafficEnabled(boolean enabled);

    void setMyLocationEnabled(boolean enabled);

    void setMyLocationStyle(MyLocationStyle style);

    void setCustomMapStylePath(String path);

    void setMapViewStyle(boolean enable, CustomMapStyleOptions options);

    void setMinZoomLevel(float level);

    void setMaxZoomLevel(float level);

    void clickToDeselectMarker(boolean enable);
}
