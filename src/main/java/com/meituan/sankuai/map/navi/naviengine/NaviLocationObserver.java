package com.meituan.sankuai.map.navi.naviengine;

/** Told by the navigation engine's positioning part: its log lines, and whether it uses the extra GPS data. */
public interface NaviLocationObserver {
    void onNaviPosEngineLog(String message);

    void setIsUseExtraGPSData(boolean useExtraGPSData);
}
