/*
 * Forwards a playback-collection failure to two static calls: one gets TAG, a warning text and the
 * throwable, and the other gets the throwable's message, the number 3 and the one-entry tag array.
 */
package com.meituan.sankuai.navisdk.record;

import com.dianping.networklog.d;
import com.sankuai.andytools.b;

public class LoganGatherInfoReporter {
    private static final String TAG = "GatherInfoReporter";
    public static String[] sPlaybackErrorInfoTags =
            {"PlaybackErrorInfo"};

    public LoganGatherInfoReporter() {
    }

    public static void reportError(Throwable e) {
        b.a(TAG, "⚠️回溯采集异常 ", e);
        d.a(e.getMessage(), 3, sPlaybackErrorInfoTags);
    }
}
