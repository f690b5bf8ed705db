package com.meituan.taxi.android.utils;

import com.meituan.qcs.logger.Logger;

/**
 * The resume step of the older screens that do not come from BaseActivity (the passport login
 * screen): written to the local log.
 */
public final class PageResumeHelper {
    private static final String TAG = "PageResume";

    private PageResumeHelper() {
    }

    public static void onPageResumed() {
        Logger.log(TAG, "page resumed");
    }
}
