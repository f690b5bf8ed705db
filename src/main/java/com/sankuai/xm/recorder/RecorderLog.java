package com.sankuai.xm.recorder;

import com.sankuai.xm.extendwrapper.BaseLogWrapper;

/**
 * The recorder's log: lines go to the SDK's log wrapper under the recorder's tag.
 */
public class RecorderLog {
    public static final String TAG = "recorder";

    public static void log(String format, Object... args) {
        BaseLogWrapper.getInstance().info(TAG, format, args);
    }

    public static void e(String message) {
        BaseLogWrapper.getInstance().error(TAG, "%s", message);
    }
}
