/*
 * Measures the wall-clock time between successive named steps with one static timestamp that every
 * caller shares. Each interval is logged under the "StepTime" tag.
 */
package com.dianping.video.manager;

import com.dianping.video.log.VideoLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StepTimeLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This starts at 0, so a step logged before any null reset reports the full current epoch time
     * in milliseconds.
     */
    private static long lastTimeMillis;

    // A null step only resets the reference time; otherwise the time since the last step is logged.
    public static void logStepTime(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ed169cb608f06965f2f0039bd6c74630", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ed169cb608f06965f2f0039bd6c74630");
        } else if (str == null) {
            lastTimeMillis = System.currentTimeMillis();
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            VideoLogger logger = VideoLogger.getInstance();
            logger.log("StepTime", str + " cost time = " + (currentTimeMillis - lastTimeMillis));
            // Moving the reference forward makes each cost the gap since the previous step, not
            // since the reset. For example, a reset at 1000 followed by steps at 1200 and 1500
            // logs 200 and then 300.
            lastTimeMillis = currentTimeMillis;
        }
    }
}
