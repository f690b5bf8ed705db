package com.meituan.mmp.lib.engine;

import android.content.Context;

/**
 * Stand-in for the MMP mini-program SDK's remote (Horn) switches for package pre-download. No
 * remote configuration can be had here, so there is nothing to fetch on init.
 */
public final class MMPHornPreloadConfig {
    private static final MMPHornPreloadConfig INSTANCE = new MMPHornPreloadConfig();

    public static MMPHornPreloadConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean preDownloadEnabled, boolean debug) {
    }
}
