package com.meituan.msi.location;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msi.provider.LocationLoaderConfig;

/**
 * Builds a loader for an Activity and config; the result may be null, so callers must check it.
 */
public interface LocationLoaderFactory {

    /**
     * 创建定位策略类
     *
     * @param activity Activity
     * @param config   配置信息
     * @return LocationLoader
     */
    @Nullable
    LocationLoader createLoader(Activity activity, @NonNull LocationLoaderConfig config);
}
