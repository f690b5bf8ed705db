/*
 * Counts successful Flutter invocations against a total supplied by the caller and reports the
 * tally as an event. Each handle call sets the total from totalInvokeCount, adds one success and
 * adds the milliseconds elapsed since invokeTime. Once successes exceed the total, the counters
 * are reset without a report. Once the total reaches 2^53, report sends the counts and average
 * time through MTFMapPlugin.mapPlugin and then resets. The three counters are instance state
 * shared by handle, report and release.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.MTFMapPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.Map;

public class SuccessRateReportController extends FlutterMethodController {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * 2^53 = 9007199254740992, the largest value up to which a double holds every integer exactly.
     */
    private static final long MAX_SAFE_COUNT = (long) Math.pow(2, 53);

    private long totalCount;
    private long successCount;
    private long totalTime;

    public SuccessRateReportController(IMTMap mtMap) {
        super(mtMap);
        if (PatchProxy.isSupport(new Object[]{mtMap}, this, patchRedirect, false, "33bae00765c7157089a42d3e2398de6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mtMap}, this, patchRedirect, false, "33bae00765c7157089a42d3e2398de6b");
            return;
        }
        successCount = 0;
        totalTime = 0;
    }

    @Override
    public void handle(MethodCall methodCall) {
        if (PatchProxy.isSupport(new Object[]{methodCall}, this, patchRedirect, false, "d748e92851f1c279148bc195df842427", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodCall}, this, patchRedirect, false, "d748e92851f1c279148bc195df842427");
            return;
        }
        FlutterLogger.debug("[SuccessRateReportController] call");
        try {
            // Both casts unbox: a missing argument throws NullPointerException and a wrong boxed
            // type throws ClassCastException; either is caught below before any counter changes.
            int totalTimes = (Integer) methodCall.argument("totalInvokeCount");
            long startTime = (Long) methodCall.argument("invokeTime");
            long cost = System.currentTimeMillis() - startTime;

            // A negative total makes the call do nothing, the success increment included.
            if (totalTimes >= 0) {
                totalCount = totalTimes;
                successCount += 1;
                // If invokeTime is at or after the current time, cost is not positive and is not
                // added.
                if (cost > 0) {
                    totalTime += cost;
                }

                // Example: with totalInvokeCount 3, the fourth call makes successCount 4 > 3, so
                // release() clears all counters and target without reporting.
                if (successCount > totalCount) {
                    release();
                } else if (totalCount >= MAX_SAFE_COUNT) {
                    report();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "969b76e0b4b6c3787ff062de39e6a672", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "969b76e0b4b6c3787ff062de39e6a672");
            return;
        }
        super.release();
        totalCount = 0;
        successCount = 0;
        totalTime = 0;
    }

    public void report() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "9ed600d3f00e2394f99c6083694ac41e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "9ed600d3f00e2394f99c6083694ac41e");
            return;
        }
        try {
            if (totalCount == 0) {
                return;
            }

            long time = 0;
            if (totalTime != 0) {
                // Average cost per success in whole milliseconds, e.g. totalTime 900 over
                // successCount 3 gives 300; a zero totalTime keeps 0.
                time = totalTime / successCount;
            }

            FlutterLogger.debug("[SuccessRateReportController] report -> mTotalCount: " + totalCount + ", mTotalSuccessCount: " + successCount + ", time: " + time);

            Map<String, Object> map = new HashMap<String, Object>(2);
            map.put("mapsdk_count_total", totalCount);
            map.put("mapsdk_count_success", successCount);
            map.put("mapsdk_time_spend", time);
            map.put("mapsdk_platform", "flutter");

            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.reportEvent(false, "b_ditu_prof8sw2_mv", map);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after a report attempt or a caught exception, but not after the early return on
        // totalCount 0, so counters and target are cleared only in the first two cases.
        release();
    }
}
