package com.meituan.sankuai.map.navi.naviengine.playback;

/** Receives the engine's events for a playback recording. */
public interface NaviPlaybackObserver {
    void onEventMsg(NaviPlaybackMsg msg);
}
