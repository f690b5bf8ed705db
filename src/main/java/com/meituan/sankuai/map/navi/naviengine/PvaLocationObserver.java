package com.meituan.sankuai.map.navi.naviengine;

import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;

/** Receives the engine's dead-reckoned (PVA) locations. */
public interface PvaLocationObserver {
    void onPvaLocation(LocationInfo locationInfo);
}
