package com.tencent.map.navi;

import com.tencent.map.navi.data.NaviTts;
import com.tencent.map.navi.data.RouteData;

import java.util.ArrayList;

/**
 * Stand-in for the Tencent navigation SDK's TencentNaviAdapter: the hooks through which the app
 * may steer the navigator. By default the navigator keeps its own choice of followed routes
 * (null) and speaks every line (0).
 */
public class TencentNaviAdapter {
    /** Ids of the routes to keep following beside the main one, or null to let the SDK choose. */
    public ArrayList<String> getPickFollowedRoutes(ArrayList<RouteData> routes) {
        return null;
    }

    /** 0 lets the SDK speak the line; any other value keeps it silent. */
    public int getVoiceBroadState(NaviTts tts) {
        return 0;
    }
}
