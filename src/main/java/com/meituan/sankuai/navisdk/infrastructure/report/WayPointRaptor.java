/*
 * Reports way-point errors under KEY_WAY_POINT_ERROR, with the code and info stored as strings.
 */
package com.meituan.sankuai.navisdk.infrastructure.report;

import java.util.HashMap;
import java.util.Map;

public class WayPointRaptor {
    /**
     * Passed to reportArriveWayPoint, this code is sent as the string "1".
     */
    public final static int ERROR_CODE_WAY_POINT_NOT_IN_REMAIN_LIST = 1;

    public static void reportArriveWayPoint(int errCode, String errInfo) {
        Map<String, String> map = new HashMap<>();
        map.put(RaptorHelper.ERROR_CODE, "" + errCode);
        map.put(RaptorHelper.ERROR_INFO, "" + errInfo);
        NaviRaptor.getInstance().reportCustom(RaptorConstant.KEY_WAY_POINT_ERROR, map, "");
    }
}
