/*
 * Validates a traffic-congestion bubble that is marked to be shown, and reports each failed rule
 * as its own error code under the jam_bubble_error custom key. checkJamBubbleData applies the
 * distance and time thresholds to the bubble's own values. checkCoordIndex then compares the
 * bubble's start and end coordinate indexes with the current path's shape-point count and the
 * car's last matched index. The checks do not stop at the first failure, so a single bubble can
 * produce several reports.
 */
package com.meituan.sankuai.navisdk.infrastructure.report;

import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.TrafficCongestionInfo;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.ICallManager;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ListUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class JamBubbleRaptor {
    private static final int ERROR_CODE_JAM_BUBBLE_DIST = 2;
    private static final int ERROR_CODE_JAM_BUBBLE_TIME = 3;
    private static final int ERROR_CODE_JAM_BUBBLE_START_SIZE = 4;
    private static final int ERROR_CODE_JAM_BUBBLE_END_SIZE = 5;
    private static final int ERROR_CODE_JAM_BUBBLE_END_CAR_ORDER = 6;

    public static void checkJamBubbleData(final @NotNull ICallManager callManager, TrafficCongestionInfo bubbleInfo) {
        // A null bubble is reported as a message, not as a code, and nothing else is checked.
        if (bubbleInfo == null) {
            RaptorHelper.report(NaviRaptor.CUSTOM_KEY + "jam_bubble_error", "TrafficCongestionInfo");
            return;
        }
        // Bubbles that are not marked to be shown are not validated at all.
        if (!bubbleInfo.isShowBubble()) {
            return;
        }
        // A remaining distance under 100 reports code 2, and a total time under 120 seconds
        // reports code 3; both can fire together.
        if (bubbleInfo.getTotalRemainDist() < 100) {
            reportJamBubble(ERROR_CODE_JAM_BUBBLE_DIST);
        }
        if (bubbleInfo.getTotalTimeOfSeconds() < 120) {
            reportJamBubble(ERROR_CODE_JAM_BUBBLE_TIME);
        }
        checkCoordIndex(callManager, bubbleInfo.getStartCoordIndex(), bubbleInfo.getEndCoordIndex());
    }

    private static void checkCoordIndex(final @NotNull ICallManager callManager, int startCoordIndex, int endCoordIndex) {
        try {
            ICommonData commonData = callManager.get(ICommonData.class);
            if (commonData == null) {
                return;
            }
            // Stays -1 when no matched location exists, so the car-order check cannot fire for an
            // end index of -1 or more.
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
            // With 40 shape points, an index of 40 or more lies outside the path and reports code
            // 4 for the start or code 5 for the end.
            if (startCoordIndex >= shapePointSize) {
                reportJamBubble(ERROR_CODE_JAM_BUBBLE_START_SIZE);
            }
            if (endCoordIndex >= shapePointSize) {
                reportJamBubble(ERROR_CODE_JAM_BUBBLE_END_SIZE);
            }
            // Only the end is compared with the car: a car at 25 with a bubble ending at 20
            // reports code 6, while a car between start and end reports nothing.
            if (carCoordIndex > endCoordIndex) {
                reportJamBubble(ERROR_CODE_JAM_BUBBLE_END_CAR_ORDER);
            }
        } catch (Throwable t) {
            // Any throwable raised while reading navigation data is reported here instead of
            // reaching the caller.
            RaptorHelper.reportTryCatch(NaviRaptor.CUSTOM_KEY + "jam_bubble_error", t);
        }
    }

    private static void reportJamBubble(int errCode) {
        Map<String, String> customTags = new HashMap<>();
        customTags.put("errCode", String.valueOf(errCode));
        NaviRaptor.getInstance().reportCustom(NaviRaptor.CUSTOM_KEY + "jam_bubble_error", customTags, "");
    }
}
