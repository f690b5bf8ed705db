package com.meituan.sankuai.map.navi.naviengine;

import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;

/** Receives the engine's fused locations at the frequency that it asks for. */
public interface LocationObserver {
    void onLocation(LocationInfo locationInfo);

    int getFrequency();
}
