/*
 * Lazily creates one shared TencentNavigator, initializing the Tencent navigation SDK with this
 * device's id the first time it is asked. Both methods are synchronized on the class, so SDK init
 * and navigator creation cannot race.
 */
package com.meituan.qcs.android.navi.tencent;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.android.navi.tencent.util.InnerUtils;
import com.tencent.map.navi.TencentNavi;

/**
 * 腾讯导航引擎管理类
 */
public class TencentNavigatorProvider {
    private static volatile TencentNavigator navigator;
    private static volatile boolean initialized;

    /**
     * 实例化导航类
     * @param context 上下文实例
     * @return 导航实例句柄
     */
    public static synchronized TencentNavigator getInstance(@NonNull Context context) {
        if (!initialized) {
            // Set before init runs, so the SDK init is attempted at most once for the life of the
            // class, even if it throws.
            initialized = true;
            TencentNavi.Config config = new TencentNavi.Config();
            config.setDeviceId(InnerUtils.getId(context));
            TencentNavi.init(context.getApplicationContext() != null ? context.getApplicationContext() : context, config);
        }
        // After reset a new navigator is built here, but the SDK init above is not repeated
        // because initialized stays true.
        if (navigator == null) {
            navigator = new TencentNavigator(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return navigator;
    }

    /**
     * 重置导航实例
     */
    public static synchronized void reset() {
        navigator = null;
    }
}
