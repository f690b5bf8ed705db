package com.tencent.map.navi.beacon;

import java.util.Map;

/** Stand-in for the Tencent navigation SDK's beacon event: the fields it reports. */
public interface BeaconReportItem {
    Map<String, String> toReportData();
}
