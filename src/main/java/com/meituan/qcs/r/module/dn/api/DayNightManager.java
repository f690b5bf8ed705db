package com.meituan.qcs.r.module.dn.api;

import android.support.annotation.NonNull;

/**
 * 日/夜间模式切换
 */
public interface DayNightManager {
    /**
     * 获取当前模式
     * @return 当前模式
     */
    @NonNull
    DayNightMode getMode();

    /**
     * 设置模式
     * @param mode 目标模式
     */
    void setMode(@NonNull DayNightMode mode);

    /**
     * 当前是否为夜间模式
     * @return 当前是否为夜间模式
     */
    boolean isNight();

    /**
     * 模式切换的回调
     */
    interface ModeListener {
        /**
         * 模式改变回调
         * @param night 当前是否时夜间模式
         */
        void onModeChanged(boolean night);
    }

    /**
     * 添加模式切换监听
     * @param listener 待添加的回调
     */
    void addListener(ModeListener listener);

    /**
     * 移除模式切换监听
     * @param listener 待删除的回调
     */
    void removeListener(ModeListener listener);
}
