package com.meituan.qcs.rider.module.push;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * 推送模块配置, served by the app: the activities on which push dialogs are held back, and the
 * multiple that joins a push's "major-minor-level" priority into one number.
 */
public interface IPushModuleConfig {
    @Nullable
    List<String> getLocationPair();

    int getThreshold();
}
