package com.meituan.qcs.r.module.flutter.screenmonitor;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

/**
 * 页面采集环境: the app's screenshot of the current page and that page's name.
 */
public interface IMonitorPageEnv {
    @Nullable
    Bitmap getMonitorPageBitmap();

    String getMonitorPageName();
}
