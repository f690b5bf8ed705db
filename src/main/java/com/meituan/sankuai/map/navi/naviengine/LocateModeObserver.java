package com.meituan.sankuai.map.navi.naviengine;

/** Receives the locate engine's log lines. */
public interface LocateModeObserver {
    void onLogCallback(String log);
}
