package com.tencent.mapsdk.beacon;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tencent map SDK's beacon analytics: each report is joined with the common
 * params and written to the Android log; nothing is sent.
 */
public class TMSBeaconReport {
    private final Map<String, String> additionalParams = new HashMap<String, String>();

    public void onAdditionalParams(Map<String, String> params) {
        if (params != null) {
            additionalParams.putAll(params);
        }
    }

    public Map<String, String> onReport(Map<String, String> data) {
        Map<String, String> event = new HashMap<String, String>(additionalParams);
        if (data != null) {
            event.putAll(data);
        }
        Log.i("TMSBeaconReport", event.toString());
        return event;
    }
}
