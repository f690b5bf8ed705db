package com.sankuai.waimai.alita.core.dataupload;

import org.json.JSONObject;

/**
 * Stand-in for the Alita model runtime's prediction result: the bundle that answered and its
 * result data.
 */
public class PredictResult {
    public String bundleId;
    public JSONObject resultData;

    public PredictResult(String bundleId, JSONObject resultData) {
        this.bundleId = bundleId;
        this.resultData = resultData;
    }
}
