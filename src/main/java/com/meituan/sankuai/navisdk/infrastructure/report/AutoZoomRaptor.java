/*
 * Checks a level-guide auto-zoom coordinate index against the current navigation path and the
 * car's last matched position. Each inconsistency is reported as an error code under the
 * auto_zoom_error custom key. checkAutoZoom unwraps the model and passes its index to
 * checkCoordIndex. checkCoordIndex reads the shared common data from the call manager and calls
 * reportAutoZoom once for each failed check.
 */
package com.meituan.sankuai.navisdk.infrastructure.report;

import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.ICallManager;
import com.meituan.sankuai.navisdk.tbt.model.LevelGuideModel;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ListUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AutoZoomRaptor {
    /**
     * Error code sent when the zoom index is not a valid position in the path's shape points.
     */
    private static final int ERROR_CODE_AUTO_ZOOM_POINT_SIZE = 2;
    /**
     * Error code sent when the car has already passed the zoom index.
     */
    private static final int ERROR_CODE_AUTO_ZOOM_POINT_CAR_ORDER = 3;

    public static void checkAutoZoom(@NotNull ICallManager callManager, LevelGuideModel levelGuideModel) {
        // A missing model is reported as a plain message rather than an error code, and no index
        // checks run.
        if (levelGuideModel == null) {
            RaptorHelper.report(NaviRaptor.CUSTOM_KEY + "auto_zoom_error", "agent LevelGuideModel");
            return;
        }
        checkCoordIndex(callManager, levelGuideModel.mIndex);
    }

    public static void checkCoordIndex(@NotNull ICallManager callManager, int coordIndex) {
        try {
            ICommonData commonData = callManager.get(ICommonData.class);
            if (commonData == null) {
                return;
            }
            // Stays -1 when there is no matched location, so the car-order check below cannot fire
            // for any index of -1 or more.
            int carCoordIndex = -1;
            NaviLocation naviLocation = commonData.getLastMatchLocation();
            if (naviLocation != null) {
                carCoordIndex = naviLocation.getCoordIndex();
            }

            NaviPath currentNaviPath = commonData.getCurrentNaviPath();
            if (currentNaviPath == null) {
                return;
            }
            int shapePointSize = ListUtils.getCount(currentNaviPath.shapePoints);
            // Indexes run from 0 to size-1, so with 50 shape points an index of 50 reports code 2.
            if (coordIndex >= shapePointSize) {
                reportAutoZoom(ERROR_CODE_AUTO_ZOOM_POINT_SIZE);
            }
            // This check is independent of the size check, so one call can send both codes; e.g. a
            // car at index 30 with a zoom index of 20 reports code 3.
            if (carCoordIndex > coordIndex) {
                reportAutoZoom(ERROR_CODE_AUTO_ZOOM_POINT_CAR_ORDER);
            }
        } catch (Throwable t) {
            RaptorHelper.reportTryCatch(NaviRaptor.CUSTOM_KEY + "auto_zoom_error", t);
        }
    }

    private static void reportAutoZoom(int errCode) {
        Map<String, String> customTags = new HashMap<>();
        customTags.put("errCode", String.valueOf(errCode));
        NaviRaptor.getInstance().reportCustom(NaviRaptor.CUSTOM_KEY + "auto_zoom_error", customTags, "");
    }
}
