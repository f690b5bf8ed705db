/*
 * Sends analytics for the detection page through StatisticsHelper. trackPageView reports a click
 * event, and trackDetectionResult reports a view event that carries the whole DetectionResult.
 * Both use the inherited mPageInfoKey, and each method runs a PatchProxy patch instead of its body
 * when one is installed.
 */
package com.meituan.qcs.r.module.detection;

import com.meituan.qcs.r.module.detection.model.DetectionResult;
import com.meituan.qcs.r.module.toolkit.statics.PageStatistics;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class DetectionPageStatistics extends PageStatistics {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String pageKey = "";

    public void trackPageView() {
        // When PatchProxy.isSupport reports a patch for this method, accessDispatch runs that
        // patch and the body below is skipped.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
        StatisticsHelper.clickModel(mPageInfoKey, "", pageKey);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
    }

    @Override
    public String getPageCid() {
        return "";
    }

    public void trackDetectionResult(DetectionResult detectionResult) {

        if (!PatchProxy.isSupport(new Object[]{detectionResult}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            // Each call builds a fresh map that holds the result object itself under a single key.
            Map<String, Object> map = new HashMap<>();
        map.put("", detectionResult);
        StatisticsHelper.viewModel(mPageInfoKey, "", pageKey, map);
        } else {
            PatchProxy.accessDispatch(new Object[]{detectionResult}, this, changeQuickRedirect, false, "");
        }
    }
}
