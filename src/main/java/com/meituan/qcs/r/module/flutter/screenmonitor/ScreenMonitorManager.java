/*
 * Process-wide holder that ScreenMonitorDetector reads its page environment from.
 */
package com.meituan.qcs.r.module.flutter.screenmonitor;

import android.content.Context;

/**
 * 页面采集管理: keeps the application context and the page environment the app registers.
 */
public class ScreenMonitorManager {
    private static final ScreenMonitorManager INSTANCE = new ScreenMonitorManager();

    private Context context;
    private IMonitorPageEnv pageEnv;

    public static ScreenMonitorManager getInstance() {
        return INSTANCE;
    }

    /**
     * Until this runs, getPageEnv returns null and the detector skips every request. Only the
     * application context is kept, not the caller's.
     */
    public ScreenMonitorManager init(Context context, IMonitorPageEnv pageEnv) {
        this.context = context.getApplicationContext();
        this.pageEnv = pageEnv;
        return this;
    }

    public IMonitorPageEnv getPageEnv() {
        return pageEnv;
    }
}
